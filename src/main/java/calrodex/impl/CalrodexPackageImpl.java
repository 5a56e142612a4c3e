package calrodex.impl;

import calrodex.CalrodexFactory;
import calrodex.CalrodexPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.ETypedElement;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The calrodex package, built in code from the tables below. The tables are laid out in id
 * order, so a class's classifier id and a feature's id are their positions here, which is what
 * the constants of CalrodexPackage count on.
 */
public class CalrodexPackageImpl extends EPackageImpl implements CalrodexPackage {
  /**
   * The class names, a class's classifier id being its index.
   */
  private static final String[] CLASS_NAMES = {
      "ProvidedFunctionality", "RequiredFunctionality", "FunctionalityConnection",
      "MultipleInstantiation", "OnlySingleInstantiation", "OnlySingleAllocation",
      "MultipleAllocation", "AllocateTogether", "AllocateNeverTogether",
      "NeverAllocateToSpecificNodes", "MoveComponents", "IntroduceNewComponent",
      "IntroduceNewAdapter", "ReuseComponent", "BanComponent", "ReplaceComponents",
      "SplitComponent", "MergeComponents", "ChangeRoles", "ComponentOption", "DeploymentOption",
      "ArchOption", "ChangeDataType", "IntroduceNewDataType", "RemoveDataType", "InterfaceOption",
      "DataTypeOption", "ChangeInterface", "RemoveInterface", "IntroduceNewInterface",
      "ArchCandidate"};

  /**
   * The classifier id of each class's super type, by the class's id; ArchOption, the root, has
   * none (-1). Every class thereby inherits ArchOption's features with the same ids.
   */
  private static final int[] SUPER_TYPES = {
      COMPONENT_OPTION, COMPONENT_OPTION, COMPONENT_OPTION, COMPONENT_OPTION, COMPONENT_OPTION,
      DEPLOYMENT_OPTION, DEPLOYMENT_OPTION, DEPLOYMENT_OPTION, DEPLOYMENT_OPTION,
      DEPLOYMENT_OPTION, DEPLOYMENT_OPTION,
      COMPONENT_OPTION, COMPONENT_OPTION, COMPONENT_OPTION, COMPONENT_OPTION, COMPONENT_OPTION,
      COMPONENT_OPTION, COMPONENT_OPTION, COMPONENT_OPTION,
      ARCH_OPTION, ARCH_OPTION, -1,
      DATA_TYPE_OPTION, DATA_TYPE_OPTION, DATA_TYPE_OPTION, ARCH_OPTION, ARCH_OPTION,
      INTERFACE_OPTION, INTERFACE_OPTION, INTERFACE_OPTION, ARCH_OPTION};

  /**
   * ArchOption's features, a feature's id being its index. Each name is its ARCH_OPTION__
   * constant in lower camel case.
   */
  private static final String[] ARCH_OPTION_FEATURES = {
      "id", "relations", "conflictsWith", "hasConflicts", "duplicateOf", "hasDuplicates",
      "dependsOn", "hasDependents", "parentOf", "subpartOf", "triggerOf", "triggeredBy",
      "resolves", "resolvedBy", "alternativeTo", "hasAlternatives", "couldResolve",
      "couldBeResolvedBy", "stakeholderOf", "hasStakeholders", "selected", "selectedBy",
      "description", "keywords", "repository", "rationale", "isModelled", "isImplemented",
      "timeStamp", "effects", "usedTerms", "analysisRationale"};

  /**
   * The package is not registered here but by init(), once it is whole, so that no reader of the
   * registry finds it half built.
   */
  private CalrodexPackageImpl() {
    // Giving the factory to the package's constructor makes this package the factory's package,
    // which is what its create check compares against.
    super(new CalrodexFactoryImpl());
    setName(eNAME);
    // This is the namespace that saved files carry and that init() registers under.
    setNsURI(eNS_URI);
    setNsPrefix(eNS_PREFIX);
  }

  /**
   * Returns the package registered under eNS_URI; the first call builds, freezes and registers
   * it. CalrodexPackage.eINSTANCE is set from here, so later calls find that same package. The
   * package also sits in a resource under eNS_URI, so that a saved reference to one of its classes
   * names the package by that URI and is found again through the registry.
   */
  public static CalrodexPackage init() {
    // Anything under the URI that is not a CalrodexPackage, such as a descriptor, is ignored here
    // and overwritten by the put below.
    Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
    if (registered instanceof CalrodexPackage) {
      return (CalrodexPackage) registered;
    }
    // The steps run in this order so that contents and resource are complete before the package is
    // frozen and made visible in the registry.
    CalrodexPackageImpl thePackage = new CalrodexPackageImpl();
    thePackage.createContents();
    thePackage.createResource(eNS_URI);
    thePackage.freeze();
    EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
    return thePackage;
  }

  /**
   * Adds the classes first and only then their super types, as a class may extend one with a
   * higher id.
   */
  private void createContents() {
    // A classifier's id is its index in getEClassifiers(), so classes are added in table order.
    for (int id = 0; id < CLASS_NAMES.length; id++) {
      EClass eClass = ecoreFactory.createEClass();
      eClass.setName(CLASS_NAMES[id]);
      // Only the five Option classes are abstract. The factory's switch must leave out exactly
      // these ids.
      eClass.setAbstract(id == COMPONENT_OPTION || id == DEPLOYMENT_OPTION || id == ARCH_OPTION
          || id == INTERFACE_OPTION || id == DATA_TYPE_OPTION);
      getEClassifiers().add(eClass);
    }
    // For example, ProvidedFunctionality (id 0) takes ComponentOption (id 19), which the first
    // loop adds only later.
    for (int id = 0; id < SUPER_TYPES.length; id++) {
      if (SUPER_TYPES[id] >= 0) {
        classifier(id).getESuperTypes().add(classifier(SUPER_TYPES[id]));
      }
    }
    // Features live only on ArchOption, the root, so every class sees them at ids 0 to 31.
    // Intermediate classes add none, so the ids do not shift.
    for (String name : ARCH_OPTION_FEATURES) {
      getArchOption().getEStructuralFeatures().add(archOptionFeature(name));
    }
    // ArchCandidate's only own feature follows the 32 inherited ones, so subOptions has id 32. It
    // is many-valued, typed ArchOption, and not containment.
    getArchCandidate().getEStructuralFeatures().add(
        feature(ecoreFactory.createEReference(), "subOptions", getArchOption(), true));
  }

  /**
   * The six attributes are typed by name, id being the ID that EMF uses for references in saved
   * files; every other feature is a reference to any object, none of them containment.
   */
  private EStructuralFeature archOptionFeature(String name) {
    switch (name) {
      case "id":
        EAttribute id =
            feature(ecoreFactory.createEAttribute(), name, ecorePackage.getEString(), false);
        // Saved references name their target by this id, so ids should differ within one file. An
        // object with no id is named by its position instead.
        id.setID(true);
        return id;
      case "description":
        return feature(ecoreFactory.createEAttribute(), name, ecorePackage.getEString(), false);
      case "keywords":
        return feature(ecoreFactory.createEAttribute(), name, ecorePackage.getEString(), true);
      case "isModelled":
      case "isImplemented":
        // An unset boolean reads as false, not null.
        return feature(ecoreFactory.createEAttribute(), name, ecorePackage.getEBoolean(), false);
      case "timeStamp":
        return feature(ecoreFactory.createEAttribute(), name, ecorePackage.getEDate(), false);
      case "repository":
      case "rationale":
      case "analysisRationale":
        // These three are single references. Like every other reference, they do not contain their
        // target, so the target must be saved in some resource.
        return feature(ecoreFactory.createEReference(), name, ecorePackage.getEObject(), false);
      default:
        return feature(ecoreFactory.createEReference(), name, ecorePackage.getEObject(), true);
    }
  }

  /**
   * The lower bound stays 0, so every feature may be left empty.
   */
  private static <T extends EStructuralFeature> T feature(T feature, String name, EClassifier type,
      boolean many) {
    feature.setName(name);
    feature.setEType(type);
    // A many-valued feature has no upper limit (-1); any other feature holds one value.
    feature.setUpperBound(many ? ETypedElement.UNBOUNDED_MULTIPLICITY : 1);
    return feature;
  }

  private EClass classifier(int id) {
    // Every classifier here is an EClass. An id outside 0 to 30 throws IndexOutOfBoundsException.
    return (EClass) getEClassifiers().get(id);
  }

  @Override
  public EClass getProvidedFunctionality() {
    return classifier(PROVIDED_FUNCTIONALITY);
  }

  @Override
  public EClass getRequiredFunctionality() {
    return classifier(REQUIRED_FUNCTIONALITY);
  }

  @Override
  public EClass getFunctionalityConnection() {
    return classifier(FUNCTIONALITY_CONNECTION);
  }

  @Override
  public EClass getMultipleInstantiation() {
    return classifier(MULTIPLE_INSTANTIATION);
  }

  @Override
  public EClass getOnlySingleInstantiation() {
    return classifier(ONLY_SINGLE_INSTANTIATION);
  }

  @Override
  public EClass getOnlySingleAllocation() {
    return classifier(ONLY_SINGLE_ALLOCATION);
  }

  @Override
  public EClass getMultipleAllocation() {
    return classifier(MULTIPLE_ALLOCATION);
  }

  @Override
  public EClass getAllocateTogether() {
    return classifier(ALLOCATE_TOGETHER);
  }

  @Override
  public EClass getAllocateNeverTogether() {
    return classifier(ALLOCATE_NEVER_TOGETHER);
  }

  @Override
  public EClass getNeverAllocateToSpecificNodes() {
    return classifier(NEVER_ALLOCATE_TO_SPECIFIC_NODES);
  }

  @Override
  public EClass getMoveComponents() {
    return classifier(MOVE_COMPONENTS);
  }

  @Override
  public EClass getIntroduceNewComponent() {
    return classifier(INTRODUCE_NEW_COMPONENT);
  }

  @Override
  public EClass getIntroduceNewAdapter() {
    return classifier(INTRODUCE_NEW_ADAPTER);
  }

  @Override
  public EClass getReuseComponent() {
    return classifier(REUSE_COMPONENT);
  }

  @Override
  public EClass getBanComponent() {
    return classifier(BAN_COMPONENT);
  }

  @Override
  public EClass getReplaceComponents() {
    return classifier(REPLACE_COMPONENTS);
  }

  @Override
  public EClass getSplitComponent() {
    return classifier(SPLIT_COMPONENT);
  }

  @Override
  public EClass getMergeComponents() {
    return classifier(MERGE_COMPONENTS);
  }

  @Override
  public EClass getChangeRoles() {
    return classifier(CHANGE_ROLES);
  }

  @Override
  public EClass getComponentOption() {
    return classifier(COMPONENT_OPTION);
  }

  @Override
  public EClass getDeploymentOption() {
    return classifier(DEPLOYMENT_OPTION);
  }

  @Override
  public EClass getArchOption() {
    return classifier(ARCH_OPTION);
  }

  @Override
  public EReference getArchOption_AnalysisRationale() {
    // The cast holds because analysisRationale is built as a reference, not an attribute.
    return (EReference) getArchOption().getEStructuralFeature(ARCH_OPTION__ANALYSIS_RATIONALE);
  }

  @Override
  public EClass getChangeDataType() {
    return classifier(CHANGE_DATA_TYPE);
  }

  @Override
  public EClass getIntroduceNewDataType() {
    return classifier(INTRODUCE_NEW_DATA_TYPE);
  }

  @Override
  public EClass getRemoveDataType() {
    return classifier(REMOVE_DATA_TYPE);
  }

  @Override
  public EClass getInterfaceOption() {
    return classifier(INTERFACE_OPTION);
  }

  @Override
  public EClass getDataTypeOption() {
    return classifier(DATA_TYPE_OPTION);
  }

  @Override
  public EClass getChangeInterface() {
    return classifier(CHANGE_INTERFACE);
  }

  @Override
  public EClass getRemoveInterface() {
    return classifier(REMOVE_INTERFACE);
  }

  @Override
  public EClass getIntroduceNewInterface() {
    return classifier(INTRODUCE_NEW_INTERFACE);
  }

  @Override
  public EClass getArchCandidate() {
    return classifier(ARCH_CANDIDATE);
  }

  @Override
  public EReference getArchCandidate_SubOptions() {
    return (EReference) getArchCandidate().getEStructuralFeature(ARCH_CANDIDATE__SUB_OPTIONS);
  }

  @Override
  public CalrodexFactory getCalrodexFactory() {
    // This is the factory given to the constructor.
    return (CalrodexFactory) getEFactoryInstance();
  }
}
