package ad.mediation.agent.base;

/**
 * An event the mediation core dispatches to an ad manager about one of its items.
 */
public class DispatchEvent {
}
