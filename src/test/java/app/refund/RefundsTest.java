package app.refund;

import android.app.Activity;
import android.widget.ListView;

import com.brarivex.maafetmoi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import app.myaccount.AccountDriver;

/** Health refunds, from the drawer: the list, a refund's detail, the statements tab. */
@RunWith(RobolectricTestRunner.class)
public class RefundsTest {

    @Test
    public void drawerOpensTheRefundsAndARefundShowsItsActs() {
        Activity dashboard = AccountDriver.dashboard();
        // the refunds of the last twelve months the app asks for (the data dates them in days before today)
        AccountDriver.click(dashboard, R.id.tv_navigationRemboursement,
                "Remboursement du " + LocalDate.now().minusDays(12).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        AccountDriver.waitFor(dashboard, "120.00 €");
        AccountDriver.waitFor(dashboard, "2025 (1)");

        ListView list = dashboard.findViewById(R.id.lvRefund);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AccountDriver.waitFor(dashboard, "Consultation généraliste");
        AccountDriver.waitFor(dashboard, "Claire");
    }
}
