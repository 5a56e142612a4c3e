package calrodex.impl;

import calrodex.CalrodexFactory;
import calrodex.CalrodexPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Builds calrodex instances by classifier id. Each instance is EMF's dynamic object for its
 * EClass, so its values are held by feature id exactly as CalrodexPackage numbers them.
 */
public class CalrodexFactoryImpl extends EFactoryImpl implements CalrodexFactory {
  /**
   * Creates an instance of a concrete calrodex class. The switch lists the concrete ids, so an
   * abstract class is refused, and so is a class of another package even where its id is one of
   * ours, since its id means nothing here.
   */
  @Override
  public EObject create(EClass eClass) {
    // Compares package identity. The factory's package is the one whose constructor was given this
    // factory.
    if (eClass.getEPackage() == getEPackage()) {
      // These cases must match the abstract flags in CalrodexPackageImpl: ids 19, 20, 21, 25 and
      // 26 are left out. A class without a case cannot be created here, and that includes objects
      // created while a file is loaded.
      switch (eClass.getClassifierID()) {
        case CalrodexPackage.PROVIDED_FUNCTIONALITY:
        case CalrodexPackage.REQUIRED_FUNCTIONALITY:
        case CalrodexPackage.FUNCTIONALITY_CONNECTION:
        case CalrodexPackage.MULTIPLE_INSTANTIATION:
        case CalrodexPackage.ONLY_SINGLE_INSTANTIATION:
        case CalrodexPackage.ONLY_SINGLE_ALLOCATION:
        case CalrodexPackage.MULTIPLE_ALLOCATION:
        case CalrodexPackage.ALLOCATE_TOGETHER:
        case CalrodexPackage.ALLOCATE_NEVER_TOGETHER:
        case CalrodexPackage.NEVER_ALLOCATE_TO_SPECIFIC_NODES:
        case CalrodexPackage.MOVE_COMPONENTS:
        case CalrodexPackage.INTRODUCE_NEW_COMPONENT:
        case CalrodexPackage.INTRODUCE_NEW_ADAPTER:
        case CalrodexPackage.REUSE_COMPONENT:
        case CalrodexPackage.BAN_COMPONENT:
        case CalrodexPackage.REPLACE_COMPONENTS:
        case CalrodexPackage.SPLIT_COMPONENT:
        case CalrodexPackage.MERGE_COMPONENTS:
        case CalrodexPackage.CHANGE_ROLES:
        case CalrodexPackage.CHANGE_DATA_TYPE:
        case CalrodexPackage.INTRODUCE_NEW_DATA_TYPE:
        case CalrodexPackage.REMOVE_DATA_TYPE:
        case CalrodexPackage.CHANGE_INTERFACE:
        case CalrodexPackage.REMOVE_INTERFACE:
        case CalrodexPackage.INTRODUCE_NEW_INTERFACE:
        case CalrodexPackage.ARCH_CANDIDATE:
          // A fresh dynamic object with every feature unset, so it reads its default until it is
          // set.
          return new DynamicEObjectImpl(eClass);
        default:
          break;
      }
    }
    // Abstract classes and classes of any other package both end here.
    throw new IllegalArgumentException(
        "The class '" + eClass.getName() + "' is not a valid classifier");
  }
}
