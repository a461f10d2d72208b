package com.velreria.common;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {}

        public static final int end=0x7f080005;//终点
        public static final int left=0x7f080009;//左
        public static final int none=0x7f08000a;
        public static final int right=0x7f08000f;//右
        public static final int start=0x7f080013;//开始
        public static final int top=0x7f080014;//头部
        public static final int bottom=0x7f080001;//底部
    }


}
