package cn.zenbedex.captchalib;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int dialog_enter = 0x7f010033;
        public static final int dialog_exit = 0x7f010034;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int td_loading = 0x7f0803ef;
    }

    public static final class layout {
        private layout() {
        }

        public static final int td_simpledialog = 0x7f0d01a0;
    }

    public static final class string {
        private string() {
        }

        public static final int td_analyse = 0x7f120289;
        public static final int td_analyse_cr = 0x7f12028a;
        public static final int td_analyse_en = 0x7f12028b;
        public static final int td_analyse_jp = 0x7f12028c;
        public static final int td_analyse_zh = 0x7f12028d;
        public static final int td_click = 0x7f12028e;
        public static final int td_network_error = 0x7f12028f;
        public static final int td_pass = 0x7f120290;
        public static final int td_try2much = 0x7f120291;
        public static final int td_unknow = 0x7f120292;
    }

    public static final class style {
        private style() {
        }

        public static final int td_dialog_animation = 0x7f1304cf;
        public static final int td_dialog_style = 0x7f1304d0;
    }

    public static final class id {
        private id() {
        }

        public static final int img = 0x7f0a01dc;
    }
}
