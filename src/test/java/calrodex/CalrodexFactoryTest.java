/*
 * Checks the factory against the package. Instances are made by indexing the package's classifier
 * list with a classifier id, and their values are set and read through feature ids alone. A second
 * test walks every classifier, then offers a class from Ecore's own package whose id collides with
 * a calrodex one.
 */
package calrodex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.InternalEObject;
import org.junit.jupiter.api.Test;

class CalrodexFactoryTest {
  private static final CalrodexPackage PACKAGE = CalrodexPackage.eINSTANCE;
  private static final CalrodexFactory FACTORY = PACKAGE.getCalrodexFactory();

  @Test
  void createsByClassifierIdAndHoldsValuesByFeatureId() {
    // Indexing getEClassifiers() by a classifier constant works only because the package adds its
    // classes in id order.
    InternalEObject candidate = create(CalrodexPackage.ARCH_CANDIDATE);
    InternalEObject split = create(CalrodexPackage.SPLIT_COMPONENT);
    InternalEObject move = create(CalrodexPackage.MOVE_COMPONENTS);
    assertSame(PACKAGE.getSplitComponent(), split.eClass());

    // SplitComponent declares no features of its own, so its description id is ArchOption's,
    // position 22 in the package's feature table.
    split.eSet(CalrodexPackage.SPLIT_COMPONENT__DESCRIPTION, "split the broker");
    split.eSet(CalrodexPackage.SPLIT_COMPONENT__KEYWORDS, List.of("broker", "scaling"));
    // subOptions is not containment, so split and move stay unowned after this call.
    candidate.eSet(CalrodexPackage.ARCH_CANDIDATE__SUB_OPTIONS, List.of(split, move));

    assertEquals("split the broker",
        split.eGet(CalrodexPackage.SPLIT_COMPONENT__DESCRIPTION, true, true));
    assertEquals(List.of("broker", "scaling"),
        split.eGet(CalrodexPackage.SPLIT_COMPONENT__KEYWORDS, true, true));
    assertEquals(List.of(split, move),
        candidate.eGet(CalrodexPackage.ARCH_CANDIDATE__SUB_OPTIONS, true, true));
    // isModelled was never set, so the read returns the EBoolean default, false.
    assertEquals(false, move.eGet(CalrodexPackage.MOVE_COMPONENTS__IS_MODELLED, true, true));
  }

  /**
   * Every concrete class is built and every abstract one refused; Ecore's EAttribute is refused
   * though its id, 0, is ProvidedFunctionality's.
   */
  @Test
  void buildsEachConcreteClassAndRefusesAbstractAndForeignOnes() {
    for (EClassifier classifier : PACKAGE.getEClassifiers()) {
      EClass eClass = (EClass) classifier;
      if (eClass.isAbstract()) {
        assertThrows(IllegalArgumentException.class, () -> FACTORY.create(eClass),
            eClass.getName());
      } else {
        assertSame(eClass, FACTORY.create(eClass).eClass());
      }
    }
    EClass foreign = EcorePackage.Literals.EATTRIBUTE;
    assertEquals(CalrodexPackage.PROVIDED_FUNCTIONALITY, foreign.getClassifierID());
    assertThrows(IllegalArgumentException.class, () -> FACTORY.create(foreign));
  }

  private static InternalEObject create(int classifierId) {
    return (InternalEObject) FACTORY.create((EClass) PACKAGE.getEClassifiers().get(classifierId));
  }
}
