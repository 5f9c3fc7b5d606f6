/*
 * A stateless Function1 used as the default onclickSlot when ExpandableItemView's mask bit 0x80 is
 * set. invoke only casts and null-checks its argument, then returns Unit.
 */
package app.ui;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoOpOnClickSlot extends Lambda implements Function1
{
	public static final NoOpOnClickSlot INSTANCE = new NoOpOnClickSlot();

	NoOpOnClickSlot()
	{
		super(1);
	}

	public final void onSelect(ExpandableItemView it)
	{
		Intrinsics.checkNotNullParameter(it, "it");
	}

	@Override
	public Object invoke(Object o)
	{
		onSelect((ExpandableItemView) o);
		return Unit.INSTANCE;
	}
}
