package calrodex;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the calrodex package, reached through CalrodexPackage.getCalrodexFactory(). The
 * model has no generated classes, so it adds nothing to EFactory: instances are built with
 * create(EClass) and read and written through the feature ids of CalrodexPackage.
 */
public interface CalrodexFactory extends EFactory {
}
