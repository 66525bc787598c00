package quavorio.editor.core.editors.quavorio2.core.models;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The content JSON. Only players and description of a game are edited; every other property, at
 * the top and in each game, is kept as read and written back with them.
 */
public class ContentJsonModel {

    public Game[] games;
    @JsonAnySetter
    @JsonAnyGetter
    public Map<String, Object> other = new LinkedHashMap<>();

    public static class Game {
        public String players;
        public String description;
        @JsonAnySetter
        @JsonAnyGetter
        public Map<String, Object> other = new LinkedHashMap<>();
    }
}
