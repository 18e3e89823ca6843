// Stand-in for Minecraft's ResourceLocation.
package net.minecraft.resources;

import java.io.*;
import java.nio.charset.StandardCharsets;

import com.google.gson.*;

public record ResourceLocation(String namespace, String path) {
    /**
     * This does no character check, whereas Minecraft throws on an invalid namespace or path.
     */
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }

    /** The JSON file data/NAMESPACE/FOLDER/PATH.json on the class path, or null. */
    public JsonObject readData(String folder) {
        InputStream in = ResourceLocation.class.getClassLoader()
                .getResourceAsStream("data/" + namespace + "/" + folder + "/" + path + ".json");
        return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Override
    public String toString() { return namespace + ":" + path; }
}
