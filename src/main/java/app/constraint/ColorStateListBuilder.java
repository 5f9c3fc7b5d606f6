/*
 * Collects colors and state specs in two lists of equal length, since each add method appends to
 * both. build turns the lists into the parallel arrays ColorStateList takes, pairing colors[i]
 * with stateSpecs[i]. Call order is matching order: ColorStateList uses the first spec that fits,
 * and addDefaultColor's empty spec fits any state, so it belongs last.
 */
package app.constraint;

import android.content.res.ColorStateList;

import java.util.ArrayList;
import java.util.List;

public class ColorStateListBuilder {

    private static final int[] EMPTY_SPEC = new int[0];

    private final List<Integer> colors = new ArrayList<>();
    private final List<int[]> stateSpecs = new ArrayList<>();

    private int[] toColorArray() {
        int[] colorsArray = new int[this.colors.size()];
        for (int i = 0; i < this.colors.size(); i++) {
            colorsArray[i] = this.colors.get(i);
        }

        return colorsArray;
    }

    private int[][] toStateSpecArray() {
        // Rows start as length-one arrays, but every row is replaced by the stored spec.
        int[][] stateSpecsArray = new int[this.stateSpecs.size()][1];
        for (int i = 0; i < this.stateSpecs.size(); i++) {
            stateSpecsArray[i] = this.stateSpecs.get(i);
        }

        return stateSpecsArray;
    }

    public ColorStateListBuilder addDefaultColor(int color) {
        this.colors.add(color);
        this.stateSpecs.add(EMPTY_SPEC);

        return this;
    }

    public ColorStateListBuilder addStateColor(int color, int... state) {
        this.colors.add(color);
        this.stateSpecs.add(state);

        return this;
    }

    public ColorStateList build() {
        return new ColorStateList(this.toStateSpecArray(), this.toColorArray());
    }
}
