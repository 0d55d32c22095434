package heb.apps.imagetext;

public final class R {
    public static final class styleable {
        public static final int[] ImageText =
                { 0x7f010003, 0x7f010004 };
        public static final int ImageText_text = 0;
        public static final int ImageText_text_color = 1;
    };
    public static final class attr {
        public static final int text = 0x7f010003;
        public static final int text_color = 0x7f010004;
    };
};
