/*
 * Holds three inputs for one editing session, two SWF movies and a parsed JSON content model, and
 * converts between them and flat JSON forms. Each setter must run before the get and modify
 * methods for its input, since those read the stored field directly. For the SWF parts, a get
 * method reads named text or image tags through a new SwfEditor, and the matching modify method
 * writes the same tags and returns the bytes from apply(). For the content part, edits go into the
 * stored model and the whole model is serialized. A form string from a get method can be edited
 * and passed to the matching modify method.
 */
package quavorio.editor.core.editors.quavorio2.core;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jpexs.decompiler.flash.SWF;

import quavorio.editor.core.editors.quavorio2.core.form.QuavoRio2CoreContentForm;
import quavorio.editor.core.editors.quavorio2.core.form.QuavoRio2CoreGamePickerForm;
import quavorio.editor.core.editors.quavorio2.core.form.QuavoRio2CorePauseDialogForm;
import quavorio.editor.core.editors.quavorio2.core.models.ContentJsonModel;
import quavorio.editor.core.utils.SwfEditor;

import java.io.IOException;
import java.io.InputStream;

public class Quavorio2CoreEditor {

    /**
     * Null until setSwfGamePicker runs; every game picker method reads it.
     */
    SWF swfGamePicker;
    /**
     * Null until setSwfPauseDialog runs.
     */
    SWF swfPauseDialog;
    /**
     * Null until setJsonContent runs; getContentData and modifyContentData then throw
     * NullPointerException on their first dereference.
     */
    ContentJsonModel jsonContent;

    public Quavorio2CoreEditor() throws IOException, InterruptedException {
    }

    public void setSwfGamePicker(InputStream fileGamePicker) throws IOException, InterruptedException {
        // Parses the whole stream into the SWF that later game picker calls share; calling this
        // again replaces it.
        this.swfGamePicker = new SWF(fileGamePicker, true);
    }

    public void setJsonContent(InputStream fileContent) throws IOException, InterruptedException {
        // readAllBytes drains the stream to its end but does not close it, so closing stays with
        // the caller.
        this.jsonContent = new ObjectMapper().readValue(fileContent.readAllBytes(), ContentJsonModel.class);
    }

    public void setSwfPauseDialog(InputStream filePauseDialog) throws IOException, InterruptedException {
        this.swfPauseDialog = new SWF(filePauseDialog, true);
    }

    // Game Picker
    public String getGamePickerData() throws Exception {
        // Ids given as Quavorio2CoreIds arrays are read from their first entry only.
        // modifyGamePickerData writes the same text to every entry, so all entries hold equal text
        // and the first one stands for the group.
        QuavoRio2CoreGamePickerForm form = new QuavoRio2CoreGamePickerForm();
        // Tags are looked up by the literal names given here, and the set of names matches
        // modifyGamePickerData field for field, so a read, edit and write round trip touches the
        // same tags.
        SwfEditor swfEditor = new SwfEditor(this.swfGamePicker);

        form.back = swfEditor.getDefineEditTextTag("DefineEditText (58)");
        form.phoneOrTablet = swfEditor.getDefineEditTextTag("DefineEditText (33)");
        form.familyMode = swfEditor.getDefineEditTextTag("DefineEditText (40)");
        form.optionalContentFilter = swfEditor.getDefineEditTextTag("DefineEditText (41)");
        form.audience = swfEditor.getDefineEditTextTag("DefineEditText (45)");
        form.nonPlayerCanJoin = swfEditor.getDefineEditTextTag("DefineEditText (46)");
        form.menuItem = swfEditor.getDefineEditTextTag("DefineEditText (65)");
        form.close = swfEditor.getDefineEditTextTag(Quavorio2CoreIds.GamePicker.CLOSE[0]);
        form.on = swfEditor.getDefineEditTextTag("DefineEditText (99)");
        form.off = swfEditor.getDefineEditTextTag("DefineEditText (100)");
        form.volumeControl = swfEditor.getDefineEditTextTag(Quavorio2CoreIds.GamePicker.VOLUME_CONTROL[0]);
        form.audienceMode = swfEditor.getDefineEditTextTag(Quavorio2CoreIds.GamePicker.AUDIENCE_MODE[0]);
        form.audienceTimer = swfEditor.getDefineEditTextTag(Quavorio2CoreIds.GamePicker.AUDIENCE_TIMER[0]);
        form.familyFriendlyFilter = swfEditor.getDefineEditTextTag(Quavorio2CoreIds.GamePicker.FAMILY_FRIENDLY_FILTER[0]);
        form.fullScreenMode = swfEditor.getDefineEditTextTag(Quavorio2CoreIds.GamePicker.FULL_SCREEN_MODE[0]);

        // The resulting JSON string has the shape that modifyGamePickerData parses back.
        return new ObjectMapper().writeValueAsString(form);
    }

    /**
     * The same tag name is written by modifyGamePickerImageSettings, and tags 145 and 151 likewise
     * pair with the two instructions methods.
     */
    public byte[] getGamePickerImageSettings() throws Exception {
        SwfEditor swfEditor = new SwfEditor(this.swfGamePicker);
        return swfEditor.getDefineBitsLosslessTag("DefineBitsLossless2 (71)");
    }

    public byte[] getGamePickerImageInstructions() throws Exception {
        SwfEditor swfEditor = new SwfEditor(this.swfGamePicker);
        return swfEditor.getDefineBitsLosslessTag("DefineBitsLossless2 (145)");
    }

    public byte[] getGamePickerImageInstructions2() throws Exception {
        SwfEditor swfEditor = new SwfEditor(this.swfGamePicker);
        return swfEditor.getDefineBitsLosslessTag("DefineBitsLossless2 (151)");
    }

    public byte[] modifyGamePickerData(String json) throws Exception{
        // The JSON is parsed into the same form type that getGamePickerData serializes, so that
        // method's output is valid input here.
        QuavoRio2CoreGamePickerForm form = new ObjectMapper().readValue(json, QuavoRio2CoreGamePickerForm.class);
        SwfEditor swfEditor = new SwfEditor(this.swfGamePicker);

        swfEditor.setDefineEditTextTag("DefineEditText (58)", form.back);
        swfEditor.setDefineEditTextTag("DefineEditText (33)", form.phoneOrTablet);
        swfEditor.setDefineEditTextTag("DefineEditText (40)", form.familyMode);
        swfEditor.setDefineEditTextTag("DefineEditText (41)", form.optionalContentFilter);
        swfEditor.setDefineEditTextTag("DefineEditText (45)", form.audience);
        swfEditor.setDefineEditTextTag("DefineEditText (46)", form.nonPlayerCanJoin);
        swfEditor.setDefineEditTextTag("DefineEditText (65)", form.menuItem);
        // An id group gets one text written to each of its tags; for example, a CLOSE group of
        // three ids ends with three tags all holding form.close.
        swfEditor.setDefineEditTextTags(Quavorio2CoreIds.GamePicker.CLOSE, form.close);
        swfEditor.setDefineEditTextTag("DefineEditText (99)", form.on);
        swfEditor.setDefineEditTextTag("DefineEditText (100)", form.off);
        swfEditor.setDefineEditTextTags(Quavorio2CoreIds.GamePicker.VOLUME_CONTROL, form.volumeControl);
        swfEditor.setDefineEditTextTags(Quavorio2CoreIds.GamePicker.AUDIENCE_MODE, form.audienceMode);
        swfEditor.setDefineEditTextTags(Quavorio2CoreIds.GamePicker.AUDIENCE_TIMER, form.audienceTimer);
        swfEditor.setDefineEditTextTags(Quavorio2CoreIds.GamePicker.FAMILY_FRIENDLY_FILTER, form.familyFriendlyFilter);
        swfEditor.setDefineEditTextTags(Quavorio2CoreIds.GamePicker.FULL_SCREEN_MODE, form.fullScreenMode);

        // The caller gets the edited movie as the bytes apply() returns.
        return swfEditor.apply();
    }

    public byte[] modifyGamePickerImageSettings(byte[] image) throws Exception{
        SwfEditor swfEditor = new SwfEditor(this.swfGamePicker);
        // Replaces the bitmap held by tag 71 with the given image and returns the bytes from
        // apply().
        swfEditor.setDefineBitsLosslessTag("DefineBitsLossless2 (71)", image);
        return swfEditor.apply();
    }

    public byte[] modifyGamePickerImageInstructions(byte[] image) throws Exception{
        SwfEditor swfEditor = new SwfEditor(this.swfGamePicker);
        swfEditor.setDefineBitsLosslessTag("DefineBitsLossless2 (145)", image);
        return swfEditor.apply();
    }

    public byte[] modifyGamePickerImageInstructions2(byte[] image) throws Exception{
        SwfEditor swfEditor = new SwfEditor(this.swfGamePicker);
        swfEditor.setDefineBitsLosslessTag("DefineBitsLossless2 (151)", image);
        return swfEditor.apply();
    }

    // Pause Dialog
    public String getPauseDialogData() throws Exception {
        QuavoRio2CorePauseDialogForm form = new QuavoRio2CorePauseDialogForm();
        SwfEditor swfEditor = new SwfEditor(this.swfPauseDialog);

        // YES and NO are read from the first id of each group, which matches modifyPauseDialogData
        // writing one text to every id in each group.
        form.yes = swfEditor.getDefineEditTextTag(Quavorio2CoreIds.PauseDialog.YES[0]);
        form.no = swfEditor.getDefineEditTextTag(Quavorio2CoreIds.PauseDialog.NO[0]);
        // DefineText (21) is read with the DefineText accessor, not the edit-text one used for the
        // other labels, and modifyPauseDialogData keeps the same pairing when writing it.
        form.are_you_sure_exit = swfEditor.getDefineTextTag("DefineText (21)");
        form.current_progress_lost = swfEditor.getDefineEditTextTag("DefineEditText (22)");
        form.choose_on_your_device = swfEditor.getDefineEditTextTag("DefineEditText (35)");

        return new ObjectMapper().writeValueAsString(form);
    }

    public byte[] modifyPauseDialogData(String json) throws Exception{
        QuavoRio2CorePauseDialogForm form = new ObjectMapper().readValue(json, QuavoRio2CorePauseDialogForm.class);
        SwfEditor swfEditor = new SwfEditor(this.swfPauseDialog);

        // Each group takes a single value, so every tag in YES receives form.yes and every tag in
        // NO receives form.no.
        swfEditor.setDefineEditTextTags(Quavorio2CoreIds.PauseDialog.YES, form.yes);
        swfEditor.setDefineEditTextTags(Quavorio2CoreIds.PauseDialog.NO, form.no);
        swfEditor.setDefineTextTag("DefineText (21)", form.are_you_sure_exit);
        swfEditor.setDefineEditTextTag("DefineEditText (22)", form.current_progress_lost);
        swfEditor.setDefineEditTextTag("DefineEditText (35)", form.choose_on_your_device);

        return swfEditor.apply();
    }


    // Json Content
    public String getContentData() throws Exception{
        QuavoRio2CoreContentForm form = new QuavoRio2CoreContentForm();
        // Games are matched by position: index 0 to fibbage2, 1 to earwax, 2 to bidiots, 3 to
        // quiplash and 4 to bombCorp. games needs at least five non-null entries, or an
        // ArrayIndexOutOfBoundsException or NullPointerException is thrown; entries after index 4
        // are not read.
        form.fibbage2Players = this.jsonContent.games[0].players;
        form.fibbage2Description = this.jsonContent.games[0].description;
        form.earwaxPlayers = this.jsonContent.games[1].players;
        form.earwaxDescription = this.jsonContent.games[1].description;
        form.bidiotsPlayers = this.jsonContent.games[2].players;
        form.bidiotsDescription = this.jsonContent.games[2].description;
        form.quiplashPlayers = this.jsonContent.games[3].players;
        form.quiplashDescription = this.jsonContent.games[3].description;
        form.bombCorpPlayers = this.jsonContent.games[4].players;
        form.bombCorpDescription = this.jsonContent.games[4].description;
        return new ObjectMapper().writeValueAsString(form);
    }

    public byte[] modifyContentData(String json) throws Exception{
        QuavoRio2CoreContentForm form = new ObjectMapper().readValue(json, QuavoRio2CoreContentForm.class);
        // Writes into the stored model in place, so a later getContentData returns these values.
        // Keys missing from the JSON keep the form's initial empty strings, so they overwrite the
        // matching entries with empty text instead of leaving them as they were.
        this.jsonContent.games[0].players = form.fibbage2Players;
        this.jsonContent.games[0].description = form.fibbage2Description;
        this.jsonContent.games[1].players = form.earwaxPlayers;
        this.jsonContent.games[1].description = form.earwaxDescription;
        this.jsonContent.games[2].players =  form.bidiotsPlayers;
        this.jsonContent.games[2].description =  form.bidiotsDescription;
        this.jsonContent.games[3].players = form.quiplashPlayers;
        this.jsonContent.games[3].description = form.quiplashDescription;
        this.jsonContent.games[4].players = form.bombCorpPlayers;
        this.jsonContent.games[4].description = form.bombCorpDescription;
        // The whole stored model is serialized, so entries after index 4 go out unchanged along
        // with the edited ones.
        return new ObjectMapper().writeValueAsBytes(this.jsonContent);
    }
}
