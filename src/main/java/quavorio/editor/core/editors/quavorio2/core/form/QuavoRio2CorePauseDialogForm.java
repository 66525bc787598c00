package quavorio.editor.core.editors.quavorio2.core.form;

/**
 * Defaults are empty strings, so any field absent from incoming JSON sets that text to empty.
 */
public class QuavoRio2CorePauseDialogForm {

    public String yes = "";
    public String no = "";
    public String are_you_sure_exit = "";
    public String current_progress_lost = "";
    public String choose_on_your_device = "";


    public QuavoRio2CorePauseDialogForm() {

    }
}
