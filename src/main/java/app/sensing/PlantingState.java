/*
 * Three states declared in order: NotPlanted, Planting, then Planted.
 */
package app.sensing;

public enum PlantingState {
    NotPlanted,
    Planting,
    Planted
}
