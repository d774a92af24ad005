// Small replacement for the factions plugin's colour.
package ZenaCraft.objects;

public record Colour(int asHex) {
}
