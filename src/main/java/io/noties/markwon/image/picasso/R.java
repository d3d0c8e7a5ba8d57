package io.noties.markwon.image.picasso;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int markwon_drawables_scheduler = 2131297520;
        public static final int markwon_drawables_scheduler_last_text_hashcode = 2131297521;
    }
}
