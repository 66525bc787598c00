package quavorio.editor.core.editors.quavorio2.core;

/**
 * Texts that the game shows in several tags. Each array lists every tag holding that text; the
 * editor reads the first and writes all. These are the numbers of the sample files.
 */
public class Quavorio2CoreIds {

    public static class GamePicker {
        public static final String[] CLOSE = {"DefineEditText (101)", "DefineEditText (102)"};
        public static final String[] VOLUME_CONTROL = {"DefineEditText (103)", "DefineEditText (104)"};
        public static final String[] AUDIENCE_MODE = {"DefineEditText (105)", "DefineEditText (106)"};
        public static final String[] AUDIENCE_TIMER = {"DefineEditText (107)", "DefineEditText (108)"};
        public static final String[] FAMILY_FRIENDLY_FILTER = {"DefineEditText (109)", "DefineEditText (110)"};
        public static final String[] FULL_SCREEN_MODE = {"DefineEditText (111)", "DefineEditText (112)"};
    }

    public static class PauseDialog {
        public static final String[] YES = {"DefineEditText (23)", "DefineEditText (24)"};
        public static final String[] NO = {"DefineEditText (25)", "DefineEditText (26)"};
    }
}
