// Stand-in for Minecraft's DamageSource: a damage type id.
package net.minecraft.world.damagesource;

import com.google.gson.*;

import net.minecraft.tags.TagKey;

/**
 * Unlike Minecraft, nested #tag entries aren't followed.
 */
public class DamageSource {
    private final String type;

    public DamageSource(String type) { this.type = type; }

    public boolean m_269533_(TagKey<DamageType> tag) {
        JsonObject json = tag.location().readData("tags/" + tag.registry().path());
        return json != null && json.getAsJsonArray("values").contains(new JsonPrimitive(type));
    }
}
