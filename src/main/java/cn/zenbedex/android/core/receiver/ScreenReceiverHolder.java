/*
 * Holds the single shared ScreenStateReceiver, created when this class first initializes.
 */
package cn.zenbedex.android.core.receiver;

class ScreenReceiverHolder {
    final static ScreenStateReceiver instance = new ScreenStateReceiver();
}
