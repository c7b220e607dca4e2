package top.zibin.luban;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f100041;

        private string() {}
    }

    private R() {}
}
