package com.elnevia.map.components;

public final class R {
    private R() {}

    public static final class color {
        public static final int grid_dark = 2131034236;
        public static final int grid_filled = 2131034237;
        public static final int grid_light = 2131034238;
        public static final int grid_selected_normal = 2131034239;
        public static final int grid_selected_sat = 2131034240;
        public static final int marker_blue = 2131034570;
        public static final int marker_brightorange = 2131034571;
        public static final int marker_coral = 2131034572;
        public static final int marker_default = 2131034573;
        public static final int marker_fuchsia = 2131034574;
        public static final int marker_green = 2131034575;
        public static final int marker_orange = 2131034576;
        public static final int marker_purple = 2131034577;
        public static final int marker_skyblue = 2131034578;
        public static final int marker_turquoise = 2131034579;
        public static final int marker_yellow = 2131034580;

        private color() {}
    }

    public static final class dimen {
        public static final int grid_selected_width_close = 2131099802;
        public static final int grid_selected_width_far = 2131099803;
        public static final int grid_selected_width_mapbox_close = 2131099804;
        public static final int grid_selected_width_mapbox_far = 2131099805;
        public static final int grid_selected_width_mapbox_middle = 2131099806;
        public static final int grid_selected_width_middle = 2131099807;
        public static final int grid_width_close = 2131099808;
        public static final int grid_width_gone = 2131099809;
        public static final int grid_width_mapbox_close = 2131099810;
        public static final int grid_width_mapbox_far = 2131099811;
        public static final int grid_width_mapbox_gone = 2131099812;
        public static final int grid_width_mapbox_middle = 2131099813;

        private dimen() {}
    }

    public static final class drawable {
        public static final int ic_grid_blue = 2131165434;
        public static final int ic_grid_bright_orange = 2131165435;
        public static final int ic_grid_coral = 2131165436;
        public static final int ic_grid_fuchsia = 2131165437;
        public static final int ic_grid_green = 2131165438;
        public static final int ic_grid_orange = 2131165439;
        public static final int ic_grid_purple = 2131165440;
        public static final int ic_grid_red = 2131165441;
        public static final int ic_grid_sky_blue = 2131165442;
        public static final int ic_grid_turquoise = 2131165443;
        public static final int ic_grid_yellow = 2131165444;
        public static final int ic_marker_circle_blue = 2131165469;
        public static final int ic_marker_circle_bright_orange = 2131165470;
        public static final int ic_marker_circle_coral = 2131165471;
        public static final int ic_marker_circle_fuchsia = 2131165472;
        public static final int ic_marker_circle_green = 2131165473;
        public static final int ic_marker_circle_orange = 2131165474;
        public static final int ic_marker_circle_purple = 2131165475;
        public static final int ic_marker_circle_red = 2131165476;
        public static final int ic_marker_circle_sky_blue = 2131165477;
        public static final int ic_marker_circle_turquoise = 2131165478;
        public static final int ic_marker_circle_yellow = 2131165479;
        public static final int ic_marker_pin_blue = 2131165480;
        public static final int ic_marker_pin_bright_orange = 2131165481;
        public static final int ic_marker_pin_coral = 2131165482;
        public static final int ic_marker_pin_dark_blue = 2131165483;
        public static final int ic_marker_pin_fuchsia = 2131165484;
        public static final int ic_marker_pin_green = 2131165485;
        public static final int ic_marker_pin_orange = 2131165486;
        public static final int ic_marker_pin_purple = 2131165487;
        public static final int ic_marker_pin_red = 2131165488;
        public static final int ic_marker_pin_sky_blue = 2131165489;
        public static final int ic_marker_pin_turquoise = 2131165490;
        public static final int ic_marker_pin_white = 2131165491;
        public static final int ic_marker_pin_yellow = 2131165492;

        private drawable() {}
    }

    public static final class id {
        public static final int map = 2131296719;
        public static final int mapView = 2131296720;

        private id() {}
    }

    public static final class layout {
        public static final int w3w_google_map_view = 2131493153;
        public static final int w3w_mapbox_map_view = 2131493154;

        private layout() {}
    }
}
