/*
 * Declares an empty package-private class with no members or behaviour.
 */
package cn.zenbedex.captchalib;

class EmptyHolder {
}
