/*
 * Adapts a one-argument Kotlin function so that an amount produced by the edit dialog is handed to
 * applyAmount together with the header the dialog was opened for.
 */
package app.payment;

import com.aldatix.models.PostedHeader;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.math.BigDecimal;

import kotlin.Unit;

final class AmountCallback extends Lambda implements Function1 {
    final PostedHeaderAdapter adapter;
    final PostedHeader postedHeader;

    AmountCallback(PostedHeaderAdapter adapter, PostedHeader postedHeader) {
        super(1);
        this.adapter = adapter;
        this.postedHeader = postedHeader;
    }

    public final void onAmount(BigDecimal it) {
        this.adapter.applyAmount(it, this.postedHeader);
    }

    @Override
    public Object invoke(Object p1) {
        // The cast assumes the dialog always supplies a BigDecimal; Unit is returned to satisfy
        // the Function1 contract.
        onAmount((BigDecimal) p1);
        return Unit.INSTANCE;
    }
}
