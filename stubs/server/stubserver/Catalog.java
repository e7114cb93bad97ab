// Part of the stand-in for the app's backend (see StubServer): its catalogue, read from catalog.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The stand-in backend's catalogue, read once from stubs/server/catalog.json. */
final class Catalog {
    final JsonObject root;
    final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    final Map<Integer, JsonObject> models = new LinkedHashMap<>();
    final Map<Integer, JsonObject> crowds = new LinkedHashMap<>();
    final Map<Integer, JsonObject> rules = new LinkedHashMap<>();
    final Map<Integer, Integer> ruleCrowd = new LinkedHashMap<>();

    Catalog(JsonObject root) {
        this.root = root;
        for (JsonObject p : list("products")) products.put(i(p, "id"), p);
        for (JsonObject m : list("models")) models.put(i(m, "id"), m);
        for (JsonObject c : list("crowds")) {
            crowds.put(i(c, "id"), c);
            for (JsonElement r : c.getAsJsonArray("rules")) {
                rules.put(i(r.getAsJsonObject(), "id"), r.getAsJsonObject());
                ruleCrowd.put(i(r.getAsJsonObject(), "id"), i(c, "id"));
            }
        }
    }

    /** Looks for the file: system property "stubserver.catalog", else stubs/server/catalog.json above the working or class directory. */
    static Catalog load() {
        List<File> tries = new ArrayList<>();
        String prop = System.getProperty("stubserver.catalog");
        if (prop != null) tries.add(new File(prop));
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            tries.add(new File(d, "stubs/server/catalog.json"));
            tries.add(new File(d, "catalog.json"));
        }
        try {
            File code = new File(Catalog.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (File d = code; d != null; d = d.getParentFile()) tries.add(new File(d, "stubs/server/catalog.json"));
        } catch (Exception ignored) {
        }
        for (File f : tries) {
            if (f.isFile()) {
                try {
                    return new Catalog(JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + f, e);
                }
            }
        }
        throw new IllegalStateException("stubs/server/catalog.json not found (set -Dstubserver.catalog)");
    }

    List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = root.getAsJsonArray(key);
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static List<Integer> ints(JsonObject o, String k) {
        List<Integer> out = new ArrayList<>();
        JsonArray a = o.getAsJsonArray(k);
        if (a != null) for (JsonElement e : a) out.add(e.getAsInt());
        return out;
    }
}
