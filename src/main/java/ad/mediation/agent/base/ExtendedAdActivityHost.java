/*
 * Adds no members, so implementing it needs only the AdActivityHost methods.
 */
package ad.mediation.agent.base;

public interface ExtendedAdActivityHost extends AdActivityHost {

}
