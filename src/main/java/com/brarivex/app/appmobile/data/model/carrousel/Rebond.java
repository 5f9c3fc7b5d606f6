/*
 * Pairs an optional DetailRebond with a required list of Promo items; the detail may be null,
 * while every constructor and setter path null-checks the list.
 */
package com.brarivex.app.appmobile.data.model.carrousel;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Rebond implements Serializable {
    private DetailRebond detailsRebond;
    private ArrayList<Promo> promos;

    public Rebond(DetailRebond detailRebond, ArrayList<Promo> promos) {
        // A null promos list is rejected here, before either field is assigned.
        Intrinsics.checkNotNullParameter(promos, "promos");
        this.detailsRebond = detailRebond;
        this.promos = promos;
    }

    public final DetailRebond getDetailsRebond() {
        return this.detailsRebond;
    }

    public Rebond(DetailRebond detailRebond, ArrayList arrayList, int i, DefaultConstructorMarker marker) {
        // Bit 1 of i forces the detail to null. With i = 1 the passed detailRebond is ignored, and
        // with i = 0 it is kept; marker is never read.
        this((i & 1) != 0 ? null : detailRebond, arrayList);
    }

    public final void setDetailsRebond(DetailRebond detailRebond) {
        this.detailsRebond = detailRebond;
    }

    public final ArrayList<Promo> getPromos() {
        return this.promos;
    }

    public final void setPromos(ArrayList<Promo> promos) {
        Intrinsics.checkNotNullParameter(promos, "<set-?>");
        this.promos = promos;
    }
}
