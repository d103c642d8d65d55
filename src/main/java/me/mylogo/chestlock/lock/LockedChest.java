/*
 * Describes one lock over a container that may span several block positions, with an owner, a
 * trusted list, a lock type and per-lock settings. It is built either for a new owner or from a
 * stored JSON object with short keys "o", "p", "t" and "s". save writes those keys back, leaving
 * out empty lists and default settings. Access is granted when settings make the lock public, the
 * user is the owner, or the user is trusted. Settings and ContainerSettings are inner classes
 * whose flags are stored only when true.
 */
package me.mylogo.chestlock.lock;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.mylogo.chestlock.Lock;
import me.mylogo.chestlock.api.ILockedBlock;
import me.mylogo.chestlock.user.LockUserInfo;

public class LockedChest implements ILockedBlock {

    private Lock plugin;
    private String world;
    private LockUserInfo owner;

    /**
     * A set, so adding the same block twice, as with both halves of a double chest, keeps one
     * entry.
     */
    private Set<BlockPos> positions;

    private List<LockUserInfo> trusted;


    /**
     * Null until setLockType is called; LockManager.register refuses a chest with a null type.
     */
    private LockType lockType;

    /**
     * Null until setLockType(CONTAINER) or the JSON constructor assigns it; canUse reads it
     * without a check.
     */
    private Settings settings;


    /**
     * Leaves lockType and settings unset; setLockType must be called before canUse or save treat
     * it as complete.
     */
    public LockedChest(Lock plugin, String world, LockUserInfo owner) {
        this.plugin = plugin;
        this.owner = owner;
        this.owner.addLockedChest(this);
        this.world = world;

        this.positions = new HashSet<>();
        this.trusted = new ArrayList<>(6);
    }


    /**
     * The "o" key must hold a valid UUID string, since UUID.fromString throws otherwise. The world
     * comes from the caller, not the object.
     */
    public LockedChest(Lock plugin, String world, JsonObject object) {
        this.plugin = plugin;
        this.owner = this.plugin.getUserManager().getInfo(UUID.fromString(object.get("o").getAsString()));
        this.owner.addLockedChest(this);
        this.positions = new HashSet<>();
        this.world = world;

        if (object.has("p")) {
            for (JsonElement element : object.get("p").getAsJsonArray()) {
                this.positions.add(new BlockPos(element.getAsJsonObject()));
            }
        }

        this.trusted = new ArrayList<>(6);
        if (object.has("t")) {
            for (JsonElement element : object.get("t").getAsJsonArray()) {
                this.trusted.add(this.plugin.getUserManager().getInfo(UUID.fromString(element.getAsString())));
            }
        }

        // Every loaded chest becomes CONTAINER; with an "s" object its flags are read, otherwise
        // setLockType supplies default settings.
        this.lockType = LockType.CONTAINER;
        if (object.has("s")) {
            this.settings = initSettingsFromJson(LockType.CONTAINER, object.get("s").getAsJsonObject());
        } else {
            this.setLockType(this.lockType);
        }
    }

    /**
     * Produces, for instance, {"o":uuid,"p":[positions],"t":[uuids],"s":{"p":1}}, where "p", "t"
     * and "s" appear only when non-empty or non-default. The world is stored by LockManager in the
     * enclosing object.
     */
    public JsonObject save() { // saveToJson
        JsonObject object = new JsonObject();
        object.addProperty("o", this.owner.getUniqueId().toString());

        if (this.positions.size() > 0) {
            JsonArray positions = new JsonArray();
            this.positions.stream().map(BlockPos::save).forEach(positions::add);
            object.add("p", positions);
        }

        if (!this.trusted.isEmpty()) {
            JsonArray trusted = new JsonArray();
            this.trusted.stream().map(LockUserInfo::getUniqueId).map(UUID::toString)
                    .map(JsonPrimitive::new).forEach(trusted::add);
            object.add("t", trusted);
        }

        if (this.settings != null && !this.settings.isDefault()) {
            object.add("s", this.settings.save());
        }

        return object;
    }

    /**
     * Compares the owner by reference, so it relies on the user manager returning the same
     * LockUserInfo instance per player.
     */
    public boolean canUse(LockUserInfo personInfo) {
        return this.settings.isPublicForEveryone()
                || personInfo == this.owner
                || this.isTrusted(personInfo);
    }

    @Override
    public boolean canUse(UUID playerId) {
        return this.settings.isPublicForEveryone()
                || this.owner.getUniqueId().equals(playerId)
                || this.isTrusted(playerId);
    }

    public boolean isTrusted(LockUserInfo personInfo) {
        return this.trusted.contains(personInfo);
    }

    @Override
    public boolean isTrusted(UUID playerId) {
        // Matches by UUID instead of the list's equality, so it works from a bare player id.
        return this.trusted.stream().anyMatch(info -> info.getUniqueId().equals(playerId));
    }


    /**
     * Returns the live set; changes through it alter the chest directly without updating
     * LockManager's chunk index.
     */
    public Set<BlockPos> getPositions() {
        return positions;
    }

    public void addPosition(BlockPos position) {
        this.positions.add(position);
    }

    public void addPosition(BlockPos... position) {
        this.positions.addAll(Arrays.asList(position));
    }

    @Override
    public boolean isOwner(UUID playerId) {
        return this.owner.getUniqueId().equals(playerId);
    }

    /**
     * Package-private; LockManager.unregister calls it before removing the position from the
     * chunk.
     */
    void removePosition(BlockPos position) {
        this.positions.remove(position);
    }

    public List<LockUserInfo> getTrusted() {
        return trusted;
    }

    public void addTrusted(LockUserInfo trusted) {
        // No duplicate check; the same user can be added twice.
        this.trusted.add(trusted);
    }


    public String getWorld() {
        return world;
    }

    void setWorld(String world) {
        this.world = world;
    }

    public void setTrusted(List<LockUserInfo> trusted) {
        // Stores the given list itself, so later addTrusted calls modify the caller's list.
        this.trusted = trusted;
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * Each call replaces settings with fresh defaults, discarding any public, insertion or
     * extraction flags.
     */
    public void setLockType(LockType lockType) {
        this.lockType = lockType;
        if (lockType == LockType.CONTAINER) {
            this.settings = new ContainerSettings();
        }

    }

    public LockType getLockType() {
        return lockType;
    }

    @Override
    public LockUserInfo getOwner() {
        return owner;
    }


    public enum LockType {
        CONTAINER; // Chest, Furnace, Hopper, ...

        /**
         * Every id maps to CONTAINER, the only constant.
         */
        public static LockType getTypeFrom(int id) {
            return CONTAINER;
        }
    }

    /**
     * For CONTAINER this builds ContainerSettings; the plain Settings branch is reached only by
     * any other type.
     */
    private Settings initSettingsFromJson(LockType type, JsonObject object) {
        if (type == LockType.CONTAINER) {
            return new ContainerSettings(object);
        }
        return new Settings(object);
    }

    /**
     * Inner class, so each instance is tied to the LockedChest that created it.
     */
    public class Settings {

        private boolean publicForEveryone;

        public Settings() {
            this.publicForEveryone = false;
        }

        public Settings(JsonObject object) {
            // Only the key's presence matters: {"p":1} and {"p":0} both make the lock public.
            this.publicForEveryone = object.has("p");
        }


        public boolean isPublicForEveryone() {
            return this.publicForEveryone;
        }

        public void togglePublicForEveryone() {
            this.publicForEveryone = !this.publicForEveryone;
        }

        /**
         * A lock counts as default when it is not public; default settings are left out of the
         * chest's JSON.
         */
        public boolean isDefault() {
            return !this.publicForEveryone;
        }

        public JsonObject save() {
            JsonObject object = new JsonObject();

            if (this.publicForEveryone) {
                object.addProperty("p", 1);
            }

            return object;
        }

    }

    /**
     * Adds insertion and extraction flags, stored as keys "i" and "e" in the same object as "p".
     */
    public class ContainerSettings extends Settings {


        private boolean allowInsertion;
        private boolean allowExtract;

        public ContainerSettings() {
            super();

            this.allowInsertion = false;
            this.allowExtract = false;
        }

        public ContainerSettings(JsonObject object) {
            super(object);

            this.allowInsertion = object.has("i");
            this.allowExtract = object.has("e");
        }

        public void toggleDoesAllowInsertion() {
            this.allowInsertion = !this.allowInsertion;
        }

        public void toggleDoesAllowExtraction() {
            this.allowExtract = !this.allowExtract;
        }

        public boolean doesAllowInsertion() {
            return allowInsertion;
        }

        public boolean doesAllowExtraction() {
            return allowExtract;
        }

        @Override
        public boolean isDefault() {
            // Default only when public, insertion and extraction are all false, so any single set
            // flag makes LockedChest.save write "s".
            return super.isDefault() && !this.doesAllowExtraction() && !this.doesAllowInsertion();
        }

        @Override
        public JsonObject save() {
            // Builds on the parent's object, so a public lock that allows insertion saves
            // {"p":1,"i":1}.
            JsonObject object = super.save();


            if (this.doesAllowInsertion()) {
                object.addProperty("i", 1);
            }

            if (this.doesAllowExtraction()) {
                object.addProperty("e", 1);
            }

            return object;
        }

    }
}
