package quavorio.editor.core.utils;

import com.jpexs.decompiler.flash.SWF;

import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Reads and changes the tags of a loaded SWF, found by names such as "DefineEditText (58)". The
 * changes are made in that SWF; apply() returns it rebuilt as bytes.
 */
public class SwfEditor {

    private final SWF swf;

    public SwfEditor(SWF swf) {
        this.swf = swf;
    }

    public String getDefineEditTextTag(String name) {
        return swf.getText(name);
    }

    public void setDefineEditTextTag(String name, String text) {
        swf.setText(name, text);
    }

    public void setDefineEditTextTags(String[] names, String text) {
        for (String name : names) {
            setDefineEditTextTag(name, text);
        }
    }

    public String getDefineTextTag(String name) {
        return swf.getText(name);
    }

    public void setDefineTextTag(String name, String text) {
        swf.setText(name, text);
    }

    /** The bitmap as PNG file bytes. */
    public byte[] getDefineBitsLosslessTag(String name) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(swf.getImage(name), "png", png);
        return png.toByteArray();
    }

    /** Replaces the bitmap with the given image file, of any size. */
    public void setDefineBitsLosslessTag(String name, byte[] image) throws IOException {
        swf.setImage(name, ImageIO.read(new ByteArrayInputStream(image)));
    }

    public byte[] apply() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        swf.saveTo(out);
        return out.toByteArray();
    }
}
