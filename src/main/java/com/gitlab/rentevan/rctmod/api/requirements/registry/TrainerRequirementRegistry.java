package com.gitlab.rentevan.rctmod.api.requirements.registry;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * In-memory per-player state used by trainer requirements: capture counts and event flags.
 */
public final class TrainerRequirementRegistry {

    // ---------------------------------------------------------------------------
    // Capture count
    // ---------------------------------------------------------------------------

    private static final Map<UUID, AtomicInteger> CAPTURE_COUNTS = new ConcurrentHashMap<>();

    /**
     * Increments a player's capture counter by one.
     * Called from a Cobblemon event handler on each Pokémon capture.
     *
     * @param playerId The UUID of the capturing player.
     */
    public static void incrementCaptureCount(UUID playerId) {
        // computeIfAbsent inserts the counter atomically, and incrementAndGet is atomic, so
        // concurrent captures for the same player are not lost.
        CAPTURE_COUNTS.computeIfAbsent(playerId, k -> new AtomicInteger(0)).incrementAndGet();
    }

    /**
     * Returns the tracked capture count for a player.
     * Returns 0 if the player has never captured anything since the counter was reset.
     *
     * @param playerId The UUID of the player.
     * @return Current capture count.
     */
    public static int getCaptureCount(UUID playerId) {
        AtomicInteger counter = CAPTURE_COUNTS.get(playerId);
        // A player with no recorded captures reads as 0.
        return counter == null ? 0 : counter.get();
    }

    /**
     * Resets a player's capture count to zero.
     *
     * @param playerId The UUID of the player.
     */
    public static void resetCaptureCount(UUID playerId) {
        // Removes the entry instead of storing zero; the next capture recreates the counter and
        // counts from 1.
        CAPTURE_COUNTS.remove(playerId);
    }

    // ---------------------------------------------------------------------------
    // General-purpose Event Flags
    // ---------------------------------------------------------------------------

    private static final Map<UUID, Set<String>> EVENT_FLAGS = new ConcurrentHashMap<>();

    /**
     * Sets ({@code value == true}) or clears ({@code value == false}) a boolean flag for a player.
     */
    public static void setFlag(UUID playerId, String flagKey, boolean value) {
        if (value) {
            // The flag set is created only when the first flag is set, and it is concurrent so
            // reads and writes can overlap.
            EVENT_FLAGS.computeIfAbsent(playerId, k -> ConcurrentHashMap.newKeySet()).add(flagKey);
        } else {
            Set<String> flags = EVENT_FLAGS.get(playerId);
            if (flags != null) {
                // Clearing a flag never creates an entry, and it leaves an empty set once the last
                // flag is cleared.
                flags.remove(flagKey);
            }
        }
    }

    /**
     * Returns true if the player currently has this flag set.
     */
    public static boolean getFlag(UUID playerId, String flagKey) {
        Set<String> flags = EVENT_FLAGS.get(playerId);
        return flags != null && flags.contains(flagKey);
    }
    
    /**
     * Drops every flag for the player at once; getFlag then returns false for all keys.
     */
    public static void clearFlags(UUID playerId) {
        EVENT_FLAGS.remove(playerId);
    }

    private TrainerRequirementRegistry() {}
}
