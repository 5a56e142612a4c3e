import calrodex.CalrodexFactory;
import calrodex.CalrodexPackage;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * Saves two component options and an architecture candidate that groups them in one XMI file,
 * then loads the file into a new ResourceSet and prints what it reads back. The file names the
 * package by eNS_URI only, so loading finds the package in EMF's registry, where the first read
 * of CalrodexPackage.eINSTANCE put it.
 */
public class SaveAndLoad {
  public static void main(String[] args) throws IOException {
    // Any argument count but exactly one ends the run with exit status 2, before anything is built
    // or written.
    if (args.length != 1) {
      System.err.println("usage: SaveAndLoad FILE.xmi");
      System.exit(2);
    }
    URI uri = URI.createFileURI(Paths.get(args[0]).toAbsolutePath().toString());
    // The factory is registered for the "xmi" extension only, so the file name must end in .xmi
    // for createResource and getResource to find a factory.
    Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap()
        .put("xmi", new XMIResourceFactoryImpl());
    // This read of eINSTANCE registers the package, so it has to come before the load below.
    CalrodexFactory factory = CalrodexPackage.eINSTANCE.getCalrodexFactory();

    InternalEObject split = option(factory, CalrodexPackage.SPLIT_COMPONENT,
        "split-broker", "Split the message broker by topic");
    split.eSet(CalrodexPackage.SPLIT_COMPONENT__KEYWORDS, List.of("broker", "scaling"));
    InternalEObject adapter = option(factory, CalrodexPackage.INTRODUCE_NEW_ADAPTER,
        "billing-adapter", "Wrap the legacy billing API in an adapter");
    adapter.eSet(CalrodexPackage.INTRODUCE_NEW_ADAPTER__KEYWORDS, List.of("legacy", "billing"));
    InternalEObject candidate = option(factory, CalrodexPackage.ARCH_CANDIDATE,
        "candidate-1", "Scale messaging, keep billing");
    // subOptions is not containment, so split and adapter are also added to the resource below;
    // the save cannot write a reference to an object held by no resource.
    candidate.eSet(CalrodexPackage.ARCH_CANDIDATE__SUB_OPTIONS, List.of(split, adapter));

    // The save and the load use separate resource sets; in one set, getResource would return the
    // cached resource instead of reading the file.
    Resource saved = new ResourceSetImpl().createResource(uri);
    saved.getContents().addAll(List.of(split, adapter, candidate));
    saved.save(null);

    Resource loaded = new ResourceSetImpl().getResource(uri, true);
    for (EObject object : loaded.getContents()) {
      InternalEObject option = (InternalEObject) object;
      // Every class inherits ArchOption's features at the same ids, so one id reads any root. For
      // the candidate this prints "ArchCandidate: Scale messaging, keep billing [] sub options:
      // split-broker billing-adapter".
      String line = option.eClass().getName() + ": "
          + option.eGet(CalrodexPackage.ARCH_OPTION__DESCRIPTION, true, true)
          + " " + option.eGet(CalrodexPackage.ARCH_OPTION__KEYWORDS, true, true);
      // Identity holds because the load resolves the namespace to the registered package, whose
      // classes are the Literals.
      if (option.eClass() == CalrodexPackage.Literals.ARCH_CANDIDATE) {
        List<?> subOptions =
            (List<?>) option.eGet(CalrodexPackage.ARCH_CANDIDATE__SUB_OPTIONS, true, true);
        line += " sub options:";
        for (Object sub : subOptions) {
          line += " " + ((InternalEObject) sub).eGet(CalrodexPackage.ARCH_OPTION__ID, true, true);
        }
      }
      System.out.println(line);
    }
  }

  /**
   * The description and id sit at the same feature ids in every class, so one id serves any
   * option.
   */
  private static InternalEObject option(CalrodexFactory factory, int classifierId, String id,
      String description) {
    // classifierId must name a concrete class; the factory throws IllegalArgumentException for an
    // abstract one.
    InternalEObject option = (InternalEObject) factory.create(
        (EClass) CalrodexPackage.eINSTANCE.getEClassifiers().get(classifierId));
    option.eSet(CalrodexPackage.ARCH_OPTION__ID, id);
    option.eSet(CalrodexPackage.ARCH_OPTION__DESCRIPTION, description);
    return option;
  }
}
