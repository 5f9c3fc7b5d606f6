package com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.Devis;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import app.repository.InitialiserRepository;
import app.repository.QuoteRepository;
import app.repository.RdvRepository;
import testsupport.AppDriver;
import testsupport.SignIn;

/** The rules the saved-quotes screen rests on, against the stand-in backend after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SyntheseDevisViewModelTest {

    @After
    public void tearDown() {
        System.clearProperty("backend.url");
    }

    @Test
    public void quotesLoadByListAndADeletedQuoteLeavesListAndBasket() {
        SignIn.toDashboard();
        SyntheseDevisViewModel viewModel = new SyntheseDevisViewModel(new InitialiserRepository(), new QuoteRepository(), new RdvRepository());
        viewModel.getDevisTarifs().observeForever(list -> { });
        viewModel.getSimulations().observeForever(list -> { });
        viewModel.getDevisList().observeForever(list -> { });

        viewModel.requestSyntheseDevis();
        AppDriver.idleUntil(() -> viewModel.getDevisTarifs().getValue() != null, Duration.ofSeconds(10));
        List<Devis> finalised = viewModel.getDevisTarifs().getValue();
        assertEquals(3, finalised.size());
        assertEquals(1, viewModel.getSimulations().getValue().size());
        assertTrue(viewModel.getHasDevis().getValue());

        // the basket: one auto quote per registration, one quote per health type
        Devis auto = finalised.get(0);
        viewModel.addDevis(auto);
        assertTrue(viewModel.hasAutoDevisWithImmat(auto.getNumeroImmat()));
        assertFalse(viewModel.hasAutoDevisWithImmat(null));
        assertFalse(viewModel.hasDevisOfType("devisSante"));

        viewModel.deleteDevisSynthese(auto);
        AppDriver.idleUntil(() -> viewModel.getDevisTarifs().getValue().size() == 2, Duration.ofSeconds(10));
        assertEquals("D1002", viewModel.getDevisTarifs().getValue().get(0).getNumeroDevis());
        assertTrue(viewModel.getDevisList().getValue().isEmpty());
    }
}
