package ad.mediation.agent.base;

/**
 * The result an ad loader hands its listener when it is prepared or done.
 */
public class SdkCore {
}
