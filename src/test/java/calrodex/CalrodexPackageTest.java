/*
 * Checks the package's layout against the constants of CalrodexPackage and its Literals class. It
 * covers how the first read of a literal builds and registers the package, and that each int
 * constant, getter and Literals field lands on the class or feature at its position. It also
 * checks that super types, abstract flags and feature kinds match the tables the package is built
 * from. Much of it works by reflection over field names, using constantName to turn a model name
 * into a constant name.
 */
package calrodex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calrodex.impl.CalrodexPackageImpl;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.junit.jupiter.api.Test;

class CalrodexPackageTest {
  private static final CalrodexPackage PACKAGE = CalrodexPackage.eINSTANCE;

  /**
   * Runs in a class loader of its own, with EMF's registry still empty, so that the read of a
   * Literals field is really the first.
   */
  @Test
  void firstReadOfALiteralBuildsAndRegistersThePackageOnce() throws Exception {
    // These are the code sources of the CalrodexPackage, EPackage and URI classes. With the
    // platform loader as parent, those classes load again here, so this loader has its own empty
    // copy of EMF's static registry.
    URL[] jars = {location(CalrodexPackage.class), location(EPackage.class), location(URI.class)};
    try (URLClassLoader fresh = new URLClassLoader(jars, ClassLoader.getPlatformClassLoader())) {
      // The registry class from the fresh loader is not the test's EPackage.Registry, so it is
      // reached reflectively and used only as a java.util.Map, which both loaders share.
      Map<?, ?> registry = (Map<?, ?>) fresh.loadClass(EPackage.Registry.class.getName())
          .getField("INSTANCE").get(null);
      assertNull(registry.get(CalrodexPackage.eNS_URI));

      // Nothing in the fresh loader has touched the package yet, so reading this one field must
      // build it, and the checks below show the same package object came out each way.
      Object archCandidate = fresh.loadClass(CalrodexPackage.Literals.class.getName())
          .getField("ARCH_CANDIDATE").get(null);
      Object registered = registry.get(CalrodexPackage.eNS_URI);
      assertSame(registered,
          archCandidate.getClass().getMethod("getEPackage").invoke(archCandidate));
      assertSame(registered,
          fresh.loadClass(CalrodexPackage.class.getName()).getField("eINSTANCE").get(null));
      // init() finds the registered package and returns it instead of building a second one.
      assertSame(registered,
          fresh.loadClass(CalrodexPackageImpl.class.getName()).getMethod("init").invoke(null));
    }
    assertSame(PACKAGE, EPackage.Registry.INSTANCE.getEPackage(CalrodexPackage.eNS_URI));
    assertEquals(CalrodexPackage.eNAME, PACKAGE.getName());
    assertEquals(CalrodexPackage.eNS_PREFIX, PACKAGE.getNsPrefix());
  }

  /**
   * A classifier constant is its class's position, a feature constant its feature's position in
   * that class, and each getter and Literals field is the object at that position.
   */
  @Test
  void everyConstantGetterAndLiteralAgreesWithThePackage() throws Exception {
    int classes = 0;
    // Only int fields are checked; each is taken as a feature count, a feature id named
    // CLASS__FEATURE, or a classifier id.
    for (Field field : CalrodexPackage.class.getFields()) {
      String name = field.getName();
      if (field.getType() != int.class) {
        continue;
      }
      int value = field.getInt(null);
      if (name.endsWith("_FEATURE_COUNT")) {
        // For example, ARCH_OPTION_FEATURE_COUNT names the class ARCH_OPTION, whose table lists 32
        // features.
        assertEquals(value, eClass(name.replace("_FEATURE_COUNT", "")).getFeatureCount(), name);
      } else if (name.contains("__")) {
        String[] parts = name.split("__");
        // getEStructuralFeature counts inherited features too, so SPLIT_COMPONENT__KEYWORDS on
        // SplitComponent gives ArchOption's keywords, whose constant name is KEYWORDS.
        assertEquals(parts[1], constantName(eClass(parts[0]).getEStructuralFeature(value)), name);
      } else {
        EClassifier eClass = PACKAGE.getEClassifiers().get(value);
        assertEquals(name, constantName(eClass), name);
        assertEquals(value, eClass.getClassifierID(), name);
        assertSame(eClass,
            CalrodexPackage.class.getMethod("get" + eClass.getName()).invoke(PACKAGE));
        classes++;
      }
    }
    assertEquals(PACKAGE.getEClassifiers().size(), classes);

    for (Field literal : CalrodexPackage.Literals.class.getFields()) {
      String[] parts = literal.getName().split("__");
      EClass eClass = eClass(parts[0]);
      Object expected = eClass;
      if (parts.length == 2) {
        EStructuralFeature feature = eClass.getEStructuralFeature(
            CalrodexPackage.class.getField(literal.getName()).getInt(null));
        // The feature getter's name joins the class name and the capitalised feature name with an
        // underscore, as in getArchCandidate_SubOptions.
        assertSame(feature, CalrodexPackage.class.getMethod("get" + eClass.getName() + "_"
            + Character.toUpperCase(feature.getName().charAt(0)) + feature.getName().substring(1))
            .invoke(PACKAGE));
        expected = feature;
      }
      assertSame(expected, literal.get(null), literal.getName());
    }
  }

  /**
   * The super types and abstract flags that the file's comments give, and ArchOption's feature
   * kinds, which no constant states.
   */
  @Test
  void classesExtendTheirGroupAndFeaturesHaveTheirKinds() {
    // Each row holds a super type, then the first and last id of the classes that extend it; id
    // 21, ArchOption, has no super type and is checked after the loop.
    int[][] groups = {
        {CalrodexPackage.COMPONENT_OPTION, 0, 4}, {CalrodexPackage.DEPLOYMENT_OPTION, 5, 10},
        {CalrodexPackage.COMPONENT_OPTION, 11, 18}, {CalrodexPackage.ARCH_OPTION, 19, 20},
        {CalrodexPackage.DATA_TYPE_OPTION, 22, 24}, {CalrodexPackage.ARCH_OPTION, 25, 26},
        {CalrodexPackage.INTERFACE_OPTION, 27, 29}, {CalrodexPackage.ARCH_OPTION, 30, 30}};
    for (int[] group : groups) {
      for (int id = group[1]; id <= group[2]; id++) {
        EClass eClass = (EClass) PACKAGE.getEClassifiers().get(id);
        assertEquals(List.of(PACKAGE.getEClassifiers().get(group[0])),
            eClass.getESuperTypes(), eClass.getName());
        // A class is abstract exactly when its name ends with Option, so ComponentOption is
        // abstract and ArchCandidate is not.
        assertEquals(eClass.getName().endsWith("Option"), eClass.isAbstract(), eClass.getName());
      }
    }
    assertEquals(0, PACKAGE.getArchOption().getESuperTypes().size());
    assertTrue(PACKAGE.getArchOption().isAbstract());

    Set<String> single = Set.of("id", "description", "isModelled", "isImplemented", "timeStamp",
        "repository", "rationale", "analysisRationale");
    for (EStructuralFeature feature : PACKAGE.getArchOption().getEStructuralFeatures()) {
      assertEquals(!single.contains(feature.getName()), feature.isMany(), feature.getName());
      if (feature instanceof EReference) {
        assertFalse(((EReference) feature).isContainment(), feature.getName());
      }
    }
    assertEquals("id", PACKAGE.getArchOption().getEIDAttribute().getName());
    // The six are id, description, keywords, isModelled, isImplemented and timeStamp; every other
    // ArchOption feature is a reference.
    assertEquals(6, PACKAGE.getArchOption().getEAllAttributes().size());
    assertSame(PACKAGE.getArchOption(), PACKAGE.getArchCandidate_SubOptions().getEType());
  }

  private static EClass eClass(String constant) throws ReflectiveOperationException {
    return (EClass) PACKAGE.getEClassifiers().get(
        CalrodexPackage.class.getField(constant).getInt(null));
  }

  private static String constantName(ENamedElement element) {
    // Puts an underscore between a lower-case letter and the capital after it, then upper-cases,
    // so NeverAllocateToSpecificNodes becomes NEVER_ALLOCATE_TO_SPECIFIC_NODES.
    return element.getName().replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase();
  }

  private static URL location(Class<?> type) {
    return type.getProtectionDomain().getCodeSource().getLocation();
  }
}
