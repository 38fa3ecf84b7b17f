package com.zenvaria.lifestealX.hearts;

import com.zenvaria.lifestealX.LifestealX;
import com.zenvaria.lifestealX.utils.ColorUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

/**
 * Builds heart items and recognises them later by a boolean flag stored in the item's persistent
 * data under the "lifesteal_heart" key.
 */
public class HeartItem {

    private final LifestealX plugin;
    private final NamespacedKey heartKey;

    private final NamespacedKey heartAmountKey;
    /**
     * Captures the first http or https value of a "url" field in the decoded texture JSON; group 1
     * is the bare URL.
     */
    private static final Pattern TEXTURE_URL_PATTERN = Pattern.compile("\"url\"\\s*:\\s*\"(https?://[^\"]+)\"");

    /**
     * A fixed UUID gives every heart head the same owner profile.
     */
    private static final UUID HEART_PROFILE_UUID = UUID.fromString("d0e05de7-6067-454d-beae-c6d19d886191");

    /**
     * The cached profile is reused only while the configured texture string equals cachedTexture.
     */
    private PlayerProfile cachedProfile = null;
    private String cachedTexture = null;

    public HeartItem(LifestealX plugin) {
        this.plugin = plugin;
        this.heartKey = new NamespacedKey(plugin, "lifesteal_heart");
        this.heartAmountKey = new NamespacedKey(plugin, "heart_amount");
    }

    /**
     * Create a heart item stack with the specified amount
     *
     * @param amount The stack size of the created item
     * @return A configured heart item stack
     */
    public ItemStack createHeartItem(int amount) {
        Material material = plugin.getConfigManager().getHeartMaterial();
        ItemStack item;

        if (material == Material.PLAYER_HEAD) {
            item = createCustomHead();
        } else {
            item = new ItemStack(material, 1);
        }

        ItemMeta meta = item.getItemMeta();
        // This fallback stack carries no heart flag, so isHeartItem returns false for it.
        if (meta == null) {
            return new ItemStack(Material.PLAYER_HEAD, amount);
        }

        // Set display name from config
        String displayName = ColorUtils.colorize(plugin.getConfigManager().getHeartDisplayName());
        meta.setDisplayName(displayName);

        // Set lore from config, or the default lore if none is configured
        List<String> lore = new ArrayList<>();
        List<String> configLore = plugin.getConfig().getStringList("heart-item.lore");

        // With no configured lore, three default lines are used; the empty middle line is a blank
        // spacer.
        if (configLore.isEmpty()) {
            lore.add(ColorUtils.colorize("&7Use this heart to increase your health."));
            lore.add("");
            lore.add(ColorUtils.colorize("&eRight Click to claim."));
        } else {
            for (String line : configLore) {
                lore.add(ColorUtils.colorize(line));
            }
        }

        meta.setLore(lore);

        // Tag as heart item - each item is always worth 1 heart, not the stack amount
        // The amount parameter is just used for the stack size created by this method
        PersistentDataContainer container = meta.getPersistentDataContainer();
        // Each item is worth 1 heart and the stack size carries the count. A stack of 5 therefore
        // stores 1 here, not 5.
        container.set(heartKey, PersistentDataType.BOOLEAN, true);
        container.set(heartAmountKey, PersistentDataType.INTEGER, 1);

        item.setItemMeta(meta);
        // The stack size is set after the meta is applied, so it also applies to a stack built
        // from a single head.
        item.setAmount(amount);

        return item;
    }

    /**
     * Create a custom player head with the configured texture
     *
     * @return A player head item stack with custom texture
     */
    private ItemStack createCustomHead() {
        ItemStack skull = new ItemStack(Material.PLAYER_HEAD, 1);
        SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();

        if (skullMeta == null) {
            return skull;
        }

        try {
            String texture = plugin.getConfigManager().getHeartTexture();

            // Check if we need to recreate the profile
            if (cachedProfile == null || !texture.equals(cachedTexture)) {
                String textureUrl = extractUrlFromTexture(texture);
                // With no URL found, no owner is set and the cache is left as it was, so the head
                // keeps the default skin.
                if (textureUrl != null) {
                    PlayerProfile profile = Bukkit.createPlayerProfile(HEART_PROFILE_UUID, "LifestealHeart");
                    PlayerTextures textures = profile.getTextures();
                    // A malformed URL throws here; the catch below logs it and the skull is still
                    // returned with the default skin.
                    URL url = new URL(textureUrl);
                    textures.setSkin(url);
                    profile.setTextures(textures);

                    skullMeta.setOwnerProfile(profile);

                    // Cache for future use
                    cachedProfile = profile;
                    cachedTexture = texture;
                }
            } else {
                // Use cached profile
                skullMeta.setOwnerProfile(cachedProfile);
            }
        } catch (Exception e) {
            // Log and fall back to the default skin
            plugin.getLogger().warning("Failed to create custom head: " + e.getMessage());
        }

        skull.setItemMeta(skullMeta);
        return skull;
    }

    /**
     * Extract texture URL from base64 encoded texture using a regex
     *
     * @param base64Texture The base64 encoded texture data
     * @return The texture URL or null if extraction failed
     */
    private String extractUrlFromTexture(String base64Texture) {
        try {
            // Invalid base64 throws IllegalArgumentException, which is caught below and turned
            // into a null result.
            String decoded = new String(Base64.getDecoder().decode(base64Texture));
            Matcher matcher = TEXTURE_URL_PATTERN.matcher(decoded);

            // find() rather than matches(), so the URL may sit anywhere in the decoded text.
            if (matcher.find()) {
                return matcher.group(1);
            }
        } catch (Exception e) {
            plugin.getLogger().warning("Invalid base64 texture");
        }

        return null;
    }

    /**
     * Check if an item stack is a heart item
     *
     * @param item The item stack to check
     * @return true if the item is a heart item
     */
    public boolean isHeartItem(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            return false;
        }

        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return false;
        }

        PersistentDataContainer container = meta.getPersistentDataContainer();
        // Only the presence of the flag is checked; its stored value is not read.
        return container.has(heartKey, PersistentDataType.BOOLEAN);
    }

    /**
     * Get the heart amount from a heart item
     *
     * @param item The heart item
     * @return The number of hearts, or 0 if not a heart item
     */
    public int getHeartAmount(ItemStack item) {
        if (!isHeartItem(item)) {
            return 0;
        }

        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return 1;
        }

        PersistentDataContainer container = meta.getPersistentDataContainer();
        Integer amount = container.get(heartAmountKey, PersistentDataType.INTEGER);

        // Items without an amount entry count as 1 heart.
        return amount != null ? amount : 1;
    }

    /**
     * Clear the cached profile
     */
    public void clearCache() {
        this.cachedProfile = null;
        this.cachedTexture = null;
    }

    public NamespacedKey getHeartKey() {
        return heartKey;
    }

    public NamespacedKey getHeartAmountKey() {
        return heartAmountKey;
    }
}
