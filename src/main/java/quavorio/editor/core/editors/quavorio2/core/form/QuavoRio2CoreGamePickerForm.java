package quavorio.editor.core.editors.quavorio2.core.form;

/**
 * Defaults are empty strings, so any field absent from incoming JSON sets that text to empty.
 */
public class QuavoRio2CoreGamePickerForm {

    public String back = "";
    public String phoneOrTablet = "";
    public String familyMode = "";
    public String optionalContentFilter = "";
    public String audience = "";
    public String nonPlayerCanJoin = "";
    public String menuItem = "";
    public String close = "";
    public String on = "";
    public String off = "";
    public String volumeControl = "";
    public String audienceMode = "";
    public String audienceTimer = "";
    public String familyFriendlyFilter = "";
    public String fullScreenMode = "";


    public QuavoRio2CoreGamePickerForm() {

    }
}
