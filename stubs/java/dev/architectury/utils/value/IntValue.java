// Stand-in for Architectury's IntValue (a block break's experience).
package dev.architectury.utils.value;

public interface IntValue {
}
