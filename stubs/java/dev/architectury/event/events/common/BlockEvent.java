// Stand-in for Architectury's BlockEvent: BREAK fires when a player breaks a block.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;
import dev.architectury.utils.value.IntValue;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

public interface BlockEvent {
    Event<Break> BREAK = new Event<>(Break.class);

    interface Break {
        EventResult breakBlock(class_1937 level, class_2338 pos, class_2680 state, class_3222 player, IntValue xp);
    }
}
