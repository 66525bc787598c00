/*
 * Flat form carrying the players and description text of five games, exchanged as JSON by the
 * content get and modify methods; every field starts as an empty string.
 */
package quavorio.editor.core.editors.quavorio2.core.form;

public class QuavoRio2CoreContentForm {

    public String fibbage2Players = "";
    public String fibbage2Description = "";
    public String earwaxPlayers = "";
    public String earwaxDescription = "";
    public String bidiotsPlayers = "";
    public String bidiotsDescription = "";
    public String bombCorpPlayers = "";
    public String bombCorpDescription = "";
    public String quiplashPlayers = "";
    public String quiplashDescription = "";


    public QuavoRio2CoreContentForm() {

    }
}
