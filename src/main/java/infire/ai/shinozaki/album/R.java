package infire.ai.shinozaki.album;

public final class R {
    public static final class anim {
        public static final int slide_left=0x7f040000;
        public static final int slide_right=0x7f040001;
        public static final int zoom_enter=0x7f040002;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int black=0x7f020036;
        public static final int blue=0x7f020037;
        public static final int btn_next=0x7f020000;
        public static final int btn_pre=0x7f020001;
        public static final int gray=0x7f020039;
        public static final int i1=0x7f020002;
        public static final int i10=0x7f020003;
        public static final int i1011=0x7f020004;
        public static final int i1012=0x7f020005;
        public static final int i1013=0x7f020006;
        public static final int i1014=0x7f020007;
        public static final int i1015=0x7f020008;
        public static final int i1016=0x7f020009;
        public static final int i1017=0x7f02000a;
        public static final int i1018=0x7f02000b;
        public static final int i1019=0x7f02000c;
        public static final int i1020=0x7f02000d;
        public static final int i1021=0x7f02000e;
        public static final int i1022=0x7f02000f;
        public static final int i1023=0x7f020010;
        public static final int i1024=0x7f020011;
        public static final int i1025=0x7f020012;
        public static final int i1026=0x7f020013;
        public static final int i1027=0x7f020014;
        public static final int i1028=0x7f020015;
        public static final int i1029=0x7f020016;
        public static final int i1030=0x7f020017;
        public static final int i1031=0x7f020018;
        public static final int i1032=0x7f020019;
        public static final int i1033=0x7f02001a;
        public static final int i1034=0x7f02001b;
        public static final int i1035=0x7f02001c;
        public static final int i1036=0x7f02001d;
        public static final int i1037=0x7f02001e;
        public static final int i1038=0x7f02001f;
        public static final int i1039=0x7f020020;
        public static final int i1040=0x7f020021;
        public static final int i1041=0x7f020022;
        public static final int i1042=0x7f020023;
        public static final int i1043=0x7f020024;
        public static final int i1044=0x7f020025;
        public static final int i1045=0x7f020026;
        public static final int i1046=0x7f020027;
        public static final int i1047=0x7f020028;
        public static final int i1048=0x7f020029;
        public static final int i1049=0x7f02002a;
        public static final int i1050=0x7f02002b;
        public static final int i2=0x7f02002c;
        public static final int i3=0x7f02002d;
        public static final int i4=0x7f02002e;
        public static final int i5=0x7f02002f;
        public static final int i6=0x7f020030;
        public static final int i7=0x7f020031;
        public static final int i8=0x7f020032;
        public static final int i9=0x7f020033;
        public static final int icon=0x7f020034;
        public static final int voilet=0x7f02003a;
        public static final int white=0x7f020035;
        public static final int yellow=0x7f020038;
    }
    public static final class id {
        public static final int iLayout=0x7f060007;
        public static final int myLayout=0x7f060003;
        public static final int myLayoutIMG=0x7f060000;
        public static final int myProgressBar=0x7f060002;
        public static final int myTextView=0x7f060005;
        public static final int next=0x7f060006;
        public static final int previous=0x7f060004;
        public static final int zoomview=0x7f060001;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int str_cacheok=0x7f050011;
        public static final int str_cancel=0x7f05000d;
        public static final int str_clear=0x7f050012;
        public static final int str_clearornot=0x7f050010;
        public static final int str_context1=0x7f050001;
        public static final int str_context2=0x7f050002;
        public static final int str_context3=0x7f050003;
        public static final int str_context4=0x7f050004;
        public static final int str_context5=0x7f050005;
        public static final int str_context6=0x7f050006;
        public static final int str_cs_hint=0x7f05000f;
        public static final int str_exit=0x7f05000c;
        public static final int str_exitornot=0x7f05000e;
        public static final int str_isSD=0x7f05000a;
        public static final int str_more_album=0x7f050007;
        public static final int str_noad=0x7f050014;
        public static final int str_noadhint=0x7f050015;
        public static final int str_ok=0x7f05000b;
        public static final int str_save_path=0x7f050008;
        public static final int str_score=0x7f050016;
        public static final int str_success_wallpaper=0x7f050009;
        public static final int str_waps=0x7f050013;
    }
}
