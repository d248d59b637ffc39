// The outside world of this app fragment, as stand-ins: the car and its BON app, the AVS backend, analytics and sign-in.
package de.torvatec.connected.standins;

import com.sysalio.connected.CarConnection;

/**
 * Holds one of each stand-in, so the app hands them to its objects and a run reaches the same
 * ones.
 */
public final class StandIns {

    public final CarConnection carConnection = new CarConnection();
    public final BonAlexaCommunicatorStandIn bonApp = new BonAlexaCommunicatorStandIn();
    public final AudioSourceServiceStandIn audioSourceService = new AudioSourceServiceStandIn();
    public final AudioSourceHandlerStandIn audioSourceHandler = new AudioSourceHandlerStandIn();
    public final CarHandlerStandIn audioPlayerEventHandler = new CarHandlerStandIn();
    public final CarHandlerStandIn audioVolumeNotificationHandler = new CarHandlerStandIn();
    public final AvsApiStandIn avsApi = new AvsApiStandIn();
    public final AvsPrerecordedAudioApiStandIn avsPrerecordedAudioApi = new AvsPrerecordedAudioApiStandIn();
    public final AnalyticsLogger analytics = new AnalyticsLogger();
    public final SignInStandIn signIn = new SignInStandIn();
}
