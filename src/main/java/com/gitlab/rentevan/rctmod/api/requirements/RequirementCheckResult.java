package com.gitlab.rentevan.rctmod.api.requirements;

import java.util.Collections;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * The outcome of checking all requirements for a trainer.
 *
 * <p>Holds a list of failure messages, one per unmet requirement.
 * Use {@link #passed()} for a quick gate check, and
 * {@link #sendFailureMessages(class_3222)} to send all reasons
 * to the player at once.</p>
 */
public final class RequirementCheckResult {

    /** Pre-built result for when all requirements are satisfied. */
    public static final RequirementCheckResult PASSED = new RequirementCheckResult(Collections.emptyList());

    private final List<String> failureMessages;

    /**
     * Wraps the caller's list without copying, so the caller must not change it afterwards; only
     * code in this package can build a result.
     */
    RequirementCheckResult(List<String> failureMessages) {
        this.failureMessages = Collections.unmodifiableList(failureMessages);
    }

    /** @return {@code true} if every requirement was met. */
    public boolean passed() {
        return failureMessages.isEmpty();
    }

    /** @return Unmodifiable list of failure reason strings. Empty if {@link #passed()} is {@code true}. */
    public List<String> getFailureMessages() {
        return failureMessages;
    }

    /**
     * Sends a header line followed by one line per failure message to the player.
     * Does nothing if {@link #passed()} is {@code true}.
     */
    public void sendFailureMessages(class_3222 player) {
        // The header goes out only when at least one message follows, so a passing result sends
        // nothing.
        if (passed()) return;
        player.method_43496(class_2561.method_43470("§c§lYou cannot battle this trainer yet:"));
        // Messages are sent in the order the requirements were checked.
        for (String msg : failureMessages) {
            player.method_43496(class_2561.method_43470("§c  • " + msg));
        }
    }
}
