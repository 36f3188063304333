package cn.xz.mylibrary;

public final class R {

    private R() {
    }
}
