/*
 * Checks Quavorio2CoreEditor against three sample files. Each test either reads texts, images or
 * content data as JSON or PNG, or modifies them and loads the returned bytes into a second editor
 * to see the change survive encoding. The editor field is loaded in the constructor, and JUnit
 * Jupiter creates a new test instance for each test method by default, so edits made in one test
 * do not reach another. Some checks open the returned SWF directly through SwfEditor or
 * Flagstone's Movie to inspect one tag.
 */
package quavorio.editor.core.editors.quavorio2.core;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.UnrecognizedPropertyException;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.flagstone.transform.Movie;
import com.flagstone.transform.text.DefineText;
import com.jpexs.decompiler.flash.SWF;
import org.junit.jupiter.api.Test;
import quavorio.editor.core.utils.SwfEditor;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class Quavorio2CoreEditorTest {

    private final ObjectMapper mapper = new ObjectMapper();
    private final Quavorio2CoreEditor editor = new Quavorio2CoreEditor();

    /**
     * Runs before every test, so each test starts from the unmodified samples.
     */
    Quavorio2CoreEditorTest() throws Exception {
        editor.setSwfGamePicker(new FileInputStream("samples/game_picker.swf"));
        editor.setSwfPauseDialog(new FileInputStream("samples/pause_dialog.swf"));
        editor.setJsonContent(new FileInputStream("samples/content.json"));
    }

    /**
     * Decodes PNG bytes and returns every pixel row by row as ARGB ints. getRGB gives
     * non-premultiplied sRGB values, so expected constants such as 0x800000FF mean
     * half-transparent pure blue.
     */
    private static int[] pixels(byte[] png) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    @Test
    void readsGamePickerTexts() throws Exception {
        JsonNode data = mapper.readTree(editor.getGamePickerData());
        // The form has 15 fields, and each is expected to appear once.
        assertEquals(15, data.size());
        assertEquals("Back", data.get("back").asText());
        assertEquals("Full screen mode", data.get("fullScreenMode").asText());
    }

    @Test
    void rewritesGamePickerTextsInEveryEntryAndBlanksMissingOnes() throws Exception {
        // Only back and close are given, so the other 13 texts are expected to be written empty,
        // because the form defaults every field to "".
        byte[] swf = editor.modifyGamePickerData("{\"back\":\"Zurück\",\"close\":\"Schließen\"}");
        Quavorio2CoreEditor reloaded = new Quavorio2CoreEditor();
        reloaded.setSwfGamePicker(new ByteArrayInputStream(swf));
        JsonNode data = mapper.readTree(reloaded.getGamePickerData());
        assertEquals("Zurück", data.get("back").asText());
        assertEquals("", data.get("on").asText());
        // Reads the second tag listed for CLOSE, showing that every tag in the array was written,
        // not just the first one the editor reads.
        assertEquals("Schließen", new SwfEditor(new SWF(new ByteArrayInputStream(swf), true))
                .getDefineEditTextTag(Quavorio2CoreIds.GamePicker.CLOSE[1]));
        // The source editor must report the same texts as a fresh load of its output, so modifying
        // also updates its own SWF.
        assertEquals(reloaded.getGamePickerData(), editor.getGamePickerData());
    }

    @Test
    void readsGamePickerImagesWithStraightAlpha() throws Exception {
        // A fully transparent pixel reads back as 0 in every channel.
        assertArrayEquals(new int[] {0xFFFF0000, 0x800000FF}, pixels(editor.getGamePickerImageSettings()));
        assertArrayEquals(new int[] {0xFF00FF00, 0}, pixels(editor.getGamePickerImageInstructions()));
        assertArrayEquals(new int[] {0xFF0000FF, 0xFFFFFFFF, 0x80FFFFFF, 0xFF000000},
                pixels(editor.getGamePickerImageInstructions2()));
    }

    @Test
    void replacesGamePickerImagesWithImagesOfAnotherSize() throws Exception {
        // These pixels have three alpha levels and a width of 3, which differs from the samples'
        // sizes, to check that any size is accepted and that alpha survives premultiplied storage.
        int[] argb = {0xFF102030, 0x80402010, 0x40FFFFFF};
        BufferedImage image = new BufferedImage(3, 1, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 3, 1, argb, 0, 3);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        editor.modifyGamePickerImageSettings(png.toByteArray());
        editor.modifyGamePickerImageInstructions(png.toByteArray());
        Quavorio2CoreEditor reloaded = new Quavorio2CoreEditor();
        // Only the bytes from the last modify call are reloaded, yet all three images are expected
        // in them, so earlier changes must accumulate in the same SWF.
        reloaded.setSwfGamePicker(new ByteArrayInputStream(editor.modifyGamePickerImageInstructions2(png.toByteArray())));
        assertArrayEquals(argb, pixels(reloaded.getGamePickerImageSettings()));
        assertArrayEquals(argb, pixels(reloaded.getGamePickerImageInstructions()));
        assertArrayEquals(argb, pixels(reloaded.getGamePickerImageInstructions2()));
    }

    @Test
    void readsPauseDialogTextsWithDefineTextThroughItsFont() throws Exception {
        JsonNode data = mapper.readTree(editor.getPauseDialogData());
        assertEquals(5, data.size());
        assertEquals("Yes", data.get("yes").asText());
        // This text spans two text records of a DefineText, joined with a newline.
        assertEquals("Are you sure\nyou want to exit?", data.get("are_you_sure_exit").asText());
    }

    @Test
    void rewritesPauseDialogTextsAsGlyphsOfTheFont() throws Exception {
        // The \\n in the Java source is a JSON escape, so "Vraiment ?" goes to the second text
        // record.
        String json = "{\"yes\":\"Oui\",\"no\":\"Non\",\"are_you_sure_exit\":\"Quitter ?\\nVraiment ?\","
                + "\"current_progress_lost\":\"Perdu\",\"choose_on_your_device\":\"Choisir\"}";
        byte[] swf = editor.modifyPauseDialogData(json);
        Quavorio2CoreEditor reloaded = new Quavorio2CoreEditor();
        reloaded.setSwfPauseDialog(new ByteArrayInputStream(swf));
        assertEquals(mapper.readTree(json), mapper.readTree(reloaded.getPauseDialogData()));
        assertEquals("Non", new SwfEditor(new SWF(new ByteArrayInputStream(swf), true))
                .getDefineEditTextTag(Quavorio2CoreIds.PauseDialog.NO[1]));
        // The sample font's advance for a character c is 400 + c in a 1024 EM square; the text is 240 high.
        Movie movie = new Movie();
        movie.decodeFromStream(new ByteArrayInputStream(swf));
        // Takes the first DefineText in the movie, which the test expects to now begin with the
        // glyph for 'Q'.
        DefineText text = (DefineText) movie.getObjects().stream().filter(DefineText.class::isInstance).findFirst().get();
        // 'Q' is 81, so the expected advance is (400 + 81) * 240 / 1024 = 115440 / 1024 = 112
        // after integer division.
        assertEquals((400 + 'Q') * 240 / 1024, text.getSpans().get(0).getCharacters().get(0).getAdvance());

        Exception missing = assertThrows(IllegalArgumentException.class,
                () -> editor.modifyPauseDialogData("{\"are_you_sure_exit\":\"Gelöscht\"}"));
        // The sample font has no glyph for 'ö', and the message is expected to quote that
        // character.
        assertTrue(missing.getMessage().contains("'ö'"));
    }

    @Test
    void readsContentDataOfTheFirstFiveGames() throws Exception {
        JsonNode data = mapper.readTree(editor.getContentData());
        // Ten keys, one players and one description for each of the first five games.
        assertEquals(10, data.size());
        assertEquals("2-8", data.get("fibbage2Players").asText());
        assertEquals("The answer game.", data.get("quiplashDescription").asText());
        // bombCorpDescription maps to the fifth game, index 4, as the expected tree below also
        // assumes.
        assertEquals("The bomb game.", data.get("bombCorpDescription").asText());
    }

    @Test
    void rewritesContentDataKeepingEveryOtherProperty() throws Exception {
        byte[] written = editor.modifyContentData("{\"fibbage2Players\":\"1-2\",\"bombCorpDescription\":\"Nouveau jeu à deux\"}");
        // Builds the expected file from the sample: blank players and description in games 0 to 4,
        // then apply the two edits. Any other difference, such as a lost or reordered property,
        // makes the trees unequal.
        ObjectNode expected = (ObjectNode) mapper.readTree(new File("samples/content.json"));
        for (int i = 0; i < 5; i++) {
            ((ObjectNode) expected.get("games").get(i)).put("players", "").put("description", "");
        }
        ((ObjectNode) expected.at("/games/0")).put("players", "1-2");
        ((ObjectNode) expected.at("/games/4")).put("description", "Nouveau jeu à deux");
        assertEquals(expected, mapper.readTree(written));
        assertEquals("1-2", mapper.readTree(editor.getContentData()).get("fibbage2Players").asText());
    }

    @Test
    void contentRejectsUnknownPropertiesAndFilesOfFewerThanFiveGames() throws Exception {
        // Unknown keys are rejected rather than ignored, which is Jackson's default for properties
        // that do not map.
        assertThrows(UnrecognizedPropertyException.class, () -> editor.modifyContentData("{\"unknown\":\"x\"}"));
        editor.setJsonContent(new ByteArrayInputStream("{\"games\":[{},{},{},{}]}".getBytes()));
        // With only four games, reading the fifth game's fields goes past the end of the array.
        assertThrows(ArrayIndexOutOfBoundsException.class, editor::getContentData);
    }
}
