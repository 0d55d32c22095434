package heb.apps.hebrewdatepicker;

public final class R {
    public static final class string {
        public static final int select_date=0x7f050000;
    }

    public static final class styleable {
        public static final int HebrewDatePicker_start_year=0;
        public static final int HebrewDatePicker_num_show_year=1;
        public static final int HebrewDatePicker_num_years=2;
        public static final int[] HebrewDatePicker={0x7f010000,0x7f010001,0x7f010002};
    }

    public static final class attr {
        public static final int start_year=2130771968;
        public static final int num_show_year=2130771969;
        public static final int num_years=2130771970;
    }
}
