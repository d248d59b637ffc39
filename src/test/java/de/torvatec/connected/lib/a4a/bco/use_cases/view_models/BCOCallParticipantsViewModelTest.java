/*
 * Tests the call-participants view model taken from the application. setupLists receives calendar
 * participants and, with READ_CONTACTS granted, matches them against device contacts and emits
 * name-and-number pairs on listUpdate. Without the permission it emits on noContactPermission
 * instead.
 */
package de.torvatec.connected.lib.a4a.bco.use_cases.view_models;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.ContactsContract;

import de.torvatec.connected.lib.a4a.application.BaseA4AApplication;
import de.torvatec.connected.lib.calendar.model.CalendarParticipant;
import de.torvatec.connected.lib.common.helpers.Pair;
import de.torvatec.connected.lib.common.signals.Signal;
import de.torvatec.connected.standins.ContactsProviderStandIn;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.observers.AssertableSubscriber;

@RunWith(RobolectricTestRunner.class)
public class BCOCallParticipantsViewModelTest {

    private final IBCOCallParticipantsViewModel viewModel =
            ((BaseA4AApplication) RuntimeEnvironment.getApplication()).getCallParticipantsViewModel();
    /**
     * Subscribed before any setupLists call, so the first emission is not missed.
     */
    private final AssertableSubscriber<List<Pair<String, String>>> list = viewModel.listUpdate().test();

    @Test
    public void listsParticipantsFoundInContactsByNameOrEmail() {
        // Granting READ_CONTACTS selects the listing path; the second test leaves it ungranted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactsProviderStandIn contacts =
                Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        contacts.addContact(1, "Ada", "ada@example.org", "+49 1");
        // The second contact has no display name.
        contacts.addContact(2, null, "bob@example.org", "+49 2");

        viewModel.setupLists(Arrays.asList(new CalendarParticipant("ada@example.org"),
                new CalendarParticipant(null), new CalendarParticipant("bob@example.org")));

        // The test waits up to five seconds for the first emitted list rather than reading it at
        // once.
        List<Pair<String, String>> pairs = list.awaitValueCount(1, 5, TimeUnit.SECONDS).getOnNextEvents().get(0);
        // The first pair takes the display name. The second falls back to the email because the
        // name is null. Each is followed by the phone number. The participant with a null email
        // yields no pair.
        assertEquals("[Ada +49 1, bob@example.org +49 2]",
                pairs.stream().map(p -> p.first + " " + p.second).collect(Collectors.toList()).toString());
    }

    @Test
    public void withoutPermissionNothingIsListedAndNoParticipantsGiveAnEmptyList() {
        AssertableSubscriber<Signal> noPermission = viewModel.noContactPermission().test();

        viewModel.setupLists(Collections.singletonList(new CalendarParticipant("ada@example.org")));
        // Without the permission, one signal is emitted and no list is sent.
        noPermission.assertValueCount(1);
        list.assertNoValues();

        viewModel.setupLists(null);
        viewModel.setupLists(Collections.emptyList());
        // A null participant list and an empty one each emit an empty list, even without the
        // permission.
        list.assertValues(Collections.emptyList(), Collections.emptyList());
    }
}
