package com.lorvator.usuario;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int home_banner_lorvator = 2131230856;

        public static int home_banner_lorvator_large = 2131230857;

        public static int home_banner_lorvator_medium = 2131230858;

        public static int home_banner_lorvator_small = 2131230859;

        public static int home_truck_exact = 2131230860;

        public static int logo_lorvator = 2131230880;

        public static int truck_search_lorvator = 2131230956;

        public static int vehicle_pickup = 2131230957;

        public static int vehicle_utilitario_chico = 2131230958;

        public static int vehicle_utilitario_grande = 2131230959;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131623936;

        public static int ic_launcher_round = 2131623937;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131755036;
    }

    public static final class style {
        private style() {}

        public static int Theme_LorvatorUsuario = 2131821100;
    }
}
