/*
 * Stand-in for the SWF class of JPEXS FFDec's library, which no registry here serves. It holds
 * only the members that SwfEditor calls and does their work through Flagstone Transform.
 */
package com.jpexs.decompiler.flash;

import com.flagstone.transform.DefineTag;
import com.flagstone.transform.Movie;
import com.flagstone.transform.MovieTag;
import com.flagstone.transform.font.DefineFont2;
import com.flagstone.transform.image.DefineImage2;
import com.flagstone.transform.text.DefineText;
import com.flagstone.transform.text.DefineTextField;
import com.flagstone.transform.text.GlyphIndex;
import com.flagstone.transform.text.TextSpan;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.zip.DataFormatException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class SWF {

    /** SWF specification names of the Flagstone classes, for tag names such as "DefineText (21)". */
    private static final Map<Class<?>, String> TYPES = Map.of(DefineTextField.class, "DefineEditText",
            DefineText.class, "DefineText", DefineImage2.class, "DefineBitsLossless2",
            DefineFont2.class, "DefineFont2");

    private final Movie movie = new Movie();

    /**
     * parallelRead is ignored in this stub; in FFDec it only chooses whether tags are parsed in
     * parallel, so the resulting SWF is the same.
     */
    public SWF(InputStream is, boolean parallelRead) throws IOException {
        try {
            movie.decodeFromStream(is);
        } catch (DataFormatException e) {
            throw new IOException(e);
        }
    }

    private MovieTag getTag(String name) {
        for (MovieTag tag : movie.getObjects()) {
            if (tag instanceof DefineTag
                    && name.equals(TYPES.get(tag.getClass()) + " (" + ((DefineTag) tag).getIdentifier() + ")")) {
                return tag;
            }
        }
        throw new IllegalArgumentException("No tag " + name);
    }

    private DefineFont2 getFont(int id) {
        return (DefineFont2) getTag("DefineFont2 (" + id + ")");
    }

    /** The initial text of a DefineEditText, or the glyphs of a DefineText, one text record a line. */
    public String getText(String name) {
        MovieTag tag = getTag(name);
        if (tag instanceof DefineTextField) {
            return ((DefineTextField) tag).getInitialText();
        }
        StringJoiner lines = new StringJoiner("\n");
        DefineFont2 font = null;
        for (TextSpan span : ((DefineText) tag).getSpans()) {
            if (span.getIdentifier() != null) {
                font = getFont(span.getIdentifier());
            }
            StringBuilder line = new StringBuilder();
            for (GlyphIndex glyph : span.getCharacters()) {
                line.appendCodePoint(font.getCodes().get(glyph.getGlyphIndex()));
            }
            lines.add(line);
        }
        return lines.toString();
    }

    /** Sets a DefineEditText's initial text, or a DefineText's lines as glyphs of each record's own font. */
    public void setText(String name, String text) {
        MovieTag tag = getTag(name);
        if (tag instanceof DefineTextField) {
            ((DefineTextField) tag).setInitialText(text);
            return;
        }
        List<TextSpan> spans = ((DefineText) tag).getSpans();
        String[] lines = text.split("\n", -1);
        DefineFont2 font = null;
        int height = 0;
        for (int i = 0; i < Math.max(spans.size(), lines.length); i++) {
            TextSpan span = spans.get(i);
            if (span.getIdentifier() != null) {
                font = getFont(span.getIdentifier());
                height = span.getHeight();
            }
            List<GlyphIndex> glyphs = new ArrayList<>();
            for (int c : (i < lines.length ? lines[i] : "").codePoints().toArray()) {
                int index = font.getCodes().indexOf(c);
                if (index < 0) {
                    throw new IllegalArgumentException("The font of " + name + " has no glyph for '"
                            + Character.toString(c) + "'");
                }
                // DefineFont2 advances are in units of a 1024 EM square.
                int advance = font.getAdvances().isEmpty() ? 0 : font.getAdvances().get(index) * height / 1024;
                glyphs.add(new GlyphIndex(index, advance));
            }
            span.setCharacters(glyphs);
        }
    }

    /** The bitmap of a DefineBitsLossless2. */
    public BufferedImage getImage(String name) throws IOException {
        DefineImage2 tag = (DefineImage2) getTag(name);
        BufferedImage image = new BufferedImage(tag.getWidth(), tag.getHeight(), BufferedImage.TYPE_INT_ARGB_PRE);
        ByteBuffer.wrap(new InflaterInputStream(new ByteArrayInputStream(tag.getImage())).readAllBytes())
                .asIntBuffer().get(((DataBufferInt) image.getRaster().getDataBuffer()).getData());
        return image;
    }

    /** Replaces the bitmap of a DefineBitsLossless2, stored as premultiplied ARGB. */
    public void setImage(String name, BufferedImage image) throws IOException {
        DefineImage2 tag = (DefineImage2) getTag(name);
        int width = image.getWidth();
        int height = image.getHeight();
        BufferedImage argb = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
        argb.setRGB(0, 0, width, height, image.getRGB(0, 0, width, height, null, 0, width), 0, width);
        ByteBuffer pixels = ByteBuffer.allocate(width * height * 4);
        pixels.asIntBuffer().put(((DataBufferInt) argb.getRaster().getDataBuffer()).getData());
        ByteArrayOutputStream zlib = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(zlib)) {
            out.write(pixels.array());
        }
        tag.setWidth(width);
        tag.setHeight(height);
        tag.setImage(zlib.toByteArray());
    }

    /** Encodes the whole movie again. */
    public void saveTo(OutputStream os) throws IOException {
        try {
            movie.encodeToStream(os);
        } catch (DataFormatException e) {
            throw new IOException(e);
        }
    }
}
