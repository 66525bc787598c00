package quavorio.editor.core.example;

import quavorio.editor.core.editors.quavorio2.core.Quavorio2CoreEditor;

import java.io.FileInputStream;

/** Loads a game picker SWF, a pause dialog SWF and a content JSON, and prints their texts. */
public class Quavorio2CoreEditorExample {

    public static void main(String[] args) throws Exception {
        Quavorio2CoreEditor editor = new Quavorio2CoreEditor();
        editor.setSwfGamePicker(new FileInputStream(args[0]));
        editor.setSwfPauseDialog(new FileInputStream(args[1]));
        editor.setJsonContent(new FileInputStream(args[2]));
        System.out.println(editor.getGamePickerData());
        System.out.println(editor.getPauseDialogData());
        System.out.println(editor.getContentData());
    }
}
