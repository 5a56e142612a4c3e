/*
 * Round-trips calrodex objects through XMI files. The first test saves two options and a candidate
 * referring to them, checks that the file names the package by eNS_URI, then reloads it and
 * compares class by class and feature by feature. The second saves a user's package whose class
 * extends ArchOption and checks that the super type comes back as the registered calrodex class.
 */
package calrodex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModelFileTest {
  @Test
  void savedModelCarriesTheNamespaceAndLoadsBackThroughTheRegistry(@TempDir Path dir)
      throws IOException {
    CalrodexFactory factory = CalrodexPackage.eINSTANCE.getCalrodexFactory();
    InternalEObject split =
        (InternalEObject) factory.create(CalrodexPackage.Literals.SPLIT_COMPONENT);
    split.eSet(CalrodexPackage.SPLIT_COMPONENT__ID, "split-broker");
    split.eSet(CalrodexPackage.SPLIT_COMPONENT__DESCRIPTION, "split the broker");
    split.eSet(CalrodexPackage.SPLIT_COMPONENT__KEYWORDS, List.of("broker", "scaling"));
    // True differs from the default false, so this value must be carried by the file rather than
    // come back as the default.
    split.eSet(CalrodexPackage.SPLIT_COMPONENT__IS_MODELLED, true);
    // The 123 milliseconds make the comparison below pass only if the saved form keeps
    // milliseconds.
    split.eSet(CalrodexPackage.SPLIT_COMPONENT__TIME_STAMP, new Date(1_700_000_000_123L));
    InternalEObject remove =
        (InternalEObject) factory.create(CalrodexPackage.Literals.REMOVE_INTERFACE);
    remove.eSet(CalrodexPackage.REMOVE_INTERFACE__ID, "remove-legacy-api");
    InternalEObject candidate =
        (InternalEObject) factory.create(CalrodexPackage.Literals.ARCH_CANDIDATE);
    // subOptions is not containment, so split and remove are added below as roots of their own,
    // and the candidate's references point within the same file.
    candidate.eSet(CalrodexPackage.ARCH_CANDIDATE__SUB_OPTIONS, List.of(split, remove));

    Path file = dir.resolve("options.xmi");
    URI uri = URI.createFileURI(file.toString());
    Resource saved = xmiResources().createResource(uri);
    saved.getContents().addAll(List.of(split, remove, candidate));
    saved.save(null);
    assertTrue(Files.readString(file).contains("\"" + CalrodexPackage.eNS_URI + "\""));

    // A new resource set shares no objects with the saving one, so these roots are fresh objects
    // whose classes are found through the package registry by namespace.
    List<EObject> roots = xmiResources().getResource(uri, true).getContents();
    assertEquals(List.of(split.eClass(), remove.eClass(), candidate.eClass()),
        roots.stream().map(EObject::eClass).toList());
    InternalEObject splitRead = (InternalEObject) roots.get(0);
    assertNotSame(split, splitRead);
    // Every ArchOption feature, set or not, must read back equal; unset many-valued ones compare
    // as empty lists.
    for (int feature = 0; feature < CalrodexPackage.ARCH_OPTION_FEATURE_COUNT; feature++) {
      assertEquals(split.eGet(feature, true, true), splitRead.eGet(feature, true, true));
    }
    assertEquals("remove-legacy-api",
        ((InternalEObject) roots.get(1)).eGet(CalrodexPackage.REMOVE_INTERFACE__ID, true, true));
    InternalEObject candidateRead = (InternalEObject) roots.get(2);
    // The candidate's sub-options must be the loaded objects, not the originals.
    assertEquals(roots.subList(0, 2),
        candidateRead.eGet(CalrodexPackage.ARCH_CANDIDATE__SUB_OPTIONS, true, true));
  }

  /**
   * A model of the user's own that names a calrodex class, here as a super type, must save that
   * reference under eNS_URI; with no such address for the class, the save fails.
   */
  @Test
  void referenceToACalrodexClassSavesByNamespaceAndLoadsBackThroughTheRegistry(@TempDir Path dir)
      throws IOException {
    EPackage own = EcoreFactory.eINSTANCE.createEPackage();
    own.setNsURI("http://example.invalid/own");
    EClass ownOption = EcoreFactory.eINSTANCE.createEClass();
    ownOption.getESuperTypes().add(CalrodexPackage.Literals.ARCH_OPTION);
    own.getEClassifiers().add(ownOption);

    URI uri = URI.createFileURI(dir.resolve("own.xmi").toString());
    Resource saved = xmiResources().createResource(uri);
    saved.getContents().add(own);
    saved.save(null);

    EPackage read = (EPackage) xmiResources().getResource(uri, true).getContents().get(0);
    // EObjects compare by identity in list equality, so the reloaded super type must be the
    // registered class itself.
    assertEquals(List.of(CalrodexPackage.Literals.ARCH_OPTION),
        ((EClass) read.getEClassifiers().get(0)).getESuperTypes());
  }

  /**
   * Registers the XMI factory on this resource set alone, leaving the global registry untouched.
   */
  private static ResourceSet xmiResources() {
    ResourceSet resources = new ResourceSetImpl();
    resources.getResourceFactoryRegistry().getExtensionToFactoryMap()
        .put("xmi", new XMIResourceFactoryImpl());
    return resources;
  }
}
