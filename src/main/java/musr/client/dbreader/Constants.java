/*
 * Stores a table of named physical and unit constants, each with a value given as expression text,
 * and evaluates those values when asked. Three parallel Vectors hold the name, the value text and
 * the description at the same index, and setConstant adds or replaces an entry in all three
 * together. evaluateConstant replaces each constant name in an expression with that constant's
 * recursively evaluated number, then passes the text to Function. Name lookups made during
 * evaluation go through indexOf, which follows the GUI case menu, so every method that takes a
 * Frame needs a GUI there. clone copies the three lists so that a copy can be edited without
 * changing the original.
 */
package musr.client.dbreader;

import java.awt.Frame;
import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

import musr.client.function.Function;
import musr.client.gui.GUI;
import musr.client.plot2d.Tools;

public class Constants implements Cloneable, Serializable {

   /**
    * Fixed so that serialized instances are checked against this value rather than against a
    * computed class hash.
    */
   static final long serialVersionUID = 0;
   /**
    * Names, with CONSTANT_VALUE and CONSTANT_DESCRIPTION kept parallel: entry i is CONSTANT[i],
    * CONSTANT_VALUE[i] and CONSTANT_DESCRIPTION[i], so any code that adds to or removes from one
    * Vector must do the same to the other two.
    */
   public Vector CONSTANT = new Vector();
   public Vector CONSTANT_VALUE = new Vector();
   public Vector CONSTANT_DESCRIPTION = new Vector();

   /**
    * Builds the default table in display order. A value may be a plain number or an expression
    * naming other constants, and names are resolved by lookup when the value is evaluated, so the
    * order of definition does not matter for evaluation.
    */
   public Constants() {

      // Rows named "!-----" with value "0" are section headers, and their description holds the
      // heading text. Because every header has the same name, a name lookup finds only one of
      // them.
      CONSTANT.addElement("!-----");
      CONSTANT_VALUE.addElement("0");
      CONSTANT_DESCRIPTION.addElement(
            "  MATHEMATICAL CONSTANTS:");
      CONSTANT.addElement("pi");
      CONSTANT_VALUE.addElement("3.141592653589793238462");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Pi to an incredible accuracy");
      CONSTANT.addElement("twoPi");
      // Evaluates as 2 times the substituted value of pi, through the recursive substitution in
      // evaluateConstant.
      CONSTANT_VALUE.addElement("2*pi");
      CONSTANT_DESCRIPTION.addElement(
            "  ");
      CONSTANT.addElement("!-----");
      CONSTANT_VALUE.addElement("0");
      CONSTANT_DESCRIPTION.addElement(
            "  FUNDAMENTAL PHYSICAL CONSTANTS [SI units]:");
      CONSTANT.addElement("c");
      CONSTANT_VALUE.addElement("2.99792458E+08");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Speed of light [m/s]");
      CONSTANT.addElement("e");
      CONSTANT_VALUE.addElement("1.60217653E-19");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Elementary charge [Coulombs]");
      CONSTANT.addElement("Planck");
      CONSTANT_VALUE.addElement("6.6260693E-34");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Planck's constant [J-s]");
      CONSTANT.addElement("h");
      // A value that is only another name works as an alias: "h" evaluates to whatever "Planck"
      // evaluates to.
      CONSTANT_VALUE.addElement("Planck");
      CONSTANT_DESCRIPTION.addElement(
            "  ");
      CONSTANT.addElement("hbar");
      CONSTANT_VALUE.addElement("1.05457168e-34");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Planck's constant / 2*Pi [J-s]");
      CONSTANT.addElement("!-----");
      CONSTANT_VALUE.addElement("0");
      CONSTANT_DESCRIPTION.addElement(
            "  UNIT CONVERSION FACTORS:");
      CONSTANT.addElement("day");
      // Plain arithmetic with no names is left to Function: 24*60*60 gives 86400.
      CONSTANT_VALUE.addElement("24*60*60");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Seconds in a Day");

      CONSTANT.addElement("year");
      // 365*day becomes 365*(86400) after substitution, which is 31,536,000 seconds.
      CONSTANT_VALUE.addElement("365*day");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Seconds in a Year");

      CONSTANT.addElement("mi");
      CONSTANT_VALUE.addElement("1609.344");
      CONSTANT_DESCRIPTION.addElement("  ! One mile [m]");
      CONSTANT.addElement("eV");
      CONSTANT_VALUE.addElement("e");
      CONSTANT_DESCRIPTION.addElement("  ! 1 electron volt [J]");
      CONSTANT.addElement("MeV");
      CONSTANT_VALUE.addElement("1e6*eV");
      CONSTANT_DESCRIPTION.addElement("  ! Joules per MeV");
      CONSTANT.addElement("J_kg");
      CONSTANT_VALUE.addElement("c*c");
      CONSTANT_DESCRIPTION.addElement("  ! Joules per kilogram (E=mc^2)");
      CONSTANT.addElement("kg_MeV");
      CONSTANT_VALUE.addElement("MeV/J_kg");
      CONSTANT_DESCRIPTION.addElement("  ! kilograms per MeV/c^2");
      CONSTANT.addElement("MeV_kg");
      // Resolves through a chain: kg_MeV is MeV/J_kg, MeV is 1e6*eV, eV is e, and J_kg is c*c, and
      // each link is evaluated by its own recursive call.
      CONSTANT_VALUE.addElement("1/kg_MeV");
      CONSTANT_DESCRIPTION.addElement("  ! MeV/c^2 per kilogram");
      CONSTANT.addElement("!-----");
      CONSTANT_VALUE.addElement("0");
      CONSTANT_DESCRIPTION.addElement(
            "  Fundamental Constants in Special Units:");
      CONSTANT.addElement("hbar_MeV");
      CONSTANT_VALUE.addElement("hbar/MeV");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Planck's constant / 2*Pi [MeV-s]");
      CONSTANT.addElement("h_MeV");
      CONSTANT_VALUE.addElement("hbar_MeV*twoPi");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Planck's constant [MeV-s]");
      CONSTANT.addElement("!-----");
      CONSTANT_VALUE.addElement("0");
      CONSTANT_DESCRIPTION.addElement(
            "  Selected PARTICLE PROPERTIES [SI units]:");
      CONSTANT.addElement("Mel");
      CONSTANT_VALUE.addElement("0.91093826e-30");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Electron mass [kg]");
      CONSTANT.addElement("Mel_MeV");
      CONSTANT_VALUE.addElement("0.510998918");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Electron mass [MeV/c^2]");
      CONSTANT.addElement("Mmu_MeV");
      CONSTANT_VALUE.addElement("105.658389");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Muon Mass [MeV/c^2]");
      CONSTANT.addElement("Mmu");
      CONSTANT_VALUE.addElement("Mmu_MeV*kg_MeV");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Muon Mass [kg]");
      CONSTANT.addElement("zeta");
      CONSTANT_VALUE.addElement("Mel/Mmu");
      CONSTANT_DESCRIPTION.addElement(
            "  ! electron to muon mass ratio");
      CONSTANT.addElement("Mp");
      CONSTANT_VALUE.addElement("1.67262171e-27");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Proton mass [kg]");
      CONSTANT.addElement("Mp_MeV");
      CONSTANT_VALUE.addElement("938.272029");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Proton mass [MeV/c^2]");
      CONSTANT.addElement("Mn_MeV");
      CONSTANT_VALUE.addElement("939.56563");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Neutron mass [MeV/c^2]");
      CONSTANT.addElement("Mn");
      CONSTANT_VALUE.addElement("Mn_MeV*kg_MeV");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Neutron mass [kg]");
      CONSTANT.addElement("AMU");
      CONSTANT_VALUE.addElement("1.66053886e-27");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Atomic Mass Unit [kg]");
      CONSTANT.addElement("AMU_MeV");
      CONSTANT_VALUE.addElement("931.494043");
      CONSTANT_DESCRIPTION.addElement(
            "  ! 1/12 mass of carbon-12 [MeV/c^2]");
      CONSTANT.addElement("Mpi_MeV");
      CONSTANT_VALUE.addElement("139.5669");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Charged Pion mass [MeV/c^2]");
      // The same name and value as the entry just before it. indexOf keeps the last match and
      // getConstantValue(name) takes the first, but because both values are equal the result does
      // not change.
      CONSTANT.addElement("Mpi_MeV");
      CONSTANT_VALUE.addElement("139.5669");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Charged Pion mass [MeV/c^2]");
      CONSTANT.addElement("Mpi");
      CONSTANT_VALUE.addElement("Mpi_MeV*kg_MeV");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Charged Pion mass [kg]");
      CONSTANT.addElement("Mpi0_MeV");
      CONSTANT_VALUE.addElement("134.9626");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Neutral Pion mass [MeV/c^2]");
      CONSTANT.addElement("Mpi0");
      CONSTANT_VALUE.addElement("Mpi0_MeV*kg_MeV");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Neutral Pion mass [kg]");
      CONSTANT.addElement("Pmu");
      // Depends only on the two MeV masses, so it needs no unit conversion.
      CONSTANT_VALUE.addElement("(Mpi_MeV*Mpi_MeV-Mmu_MeV*Mmu_MeV)/(2*Mpi_MeV)");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Surface Muon Momentum [MeV/c]");
      CONSTANT.addElement("KEmu");
      // "sqrt" is followed by "(", so evaluateConstant leaves it for Function as a function call
      // and does not look it up as a constant.
      CONSTANT_VALUE.addElement("sqrt(Pmu*Pmu+Mmu_MeV*Mmu_MeV)-Mmu_MeV");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Surface Muon K.E. [MeV]");
      CONSTANT.addElement("tauMu");
      CONSTANT_VALUE.addElement("2.19703e-6");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Muon mean life (seconds)");
      CONSTANT.addElement("tauPi");
      CONSTANT_VALUE.addElement("26.030e-9");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Charged Pion mean life (seconds)");
      CONSTANT.addElement("tauPi0");
      CONSTANT_VALUE.addElement("0.828e-16");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Neutral Pion mean life (seconds)");
      CONSTANT.addElement("tauN");
      CONSTANT_VALUE.addElement("917");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Neutron mean life (seconds)");
      CONSTANT.addElement("!-----");
      CONSTANT_VALUE.addElement("0");
      CONSTANT_DESCRIPTION.addElement(
            "  ELECTROMAGNETIC CONSTANTS [SI units]:");
      CONSTANT.addElement("eps0");
      // The numbers 1e7 and 4 begin with digits, so only pi and the two c tokens are substituted.
      CONSTANT_VALUE.addElement("1e7/(4*pi*c*c)");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Permittivity of free space [SI units]");
      CONSTANT.addElement("mu0");
      CONSTANT_VALUE.addElement("4*pi*1e-7");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Susceptibility of free space [SI units]");
      CONSTANT.addElement("kE");
      CONSTANT_VALUE.addElement("1/(4*pi*eps0)");
      CONSTANT_DESCRIPTION.addElement(
            "  ! constant in Coulomb's Law [SI units]");
      CONSTANT.addElement("!-----");
      CONSTANT_VALUE.addElement("0");
      CONSTANT_DESCRIPTION.addElement(
            "  ATOMIC CONSTANTS [SI units]:");
      CONSTANT.addElement("alpha");
      CONSTANT_VALUE.addElement("1/137.03599911");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Fine structure constant");
      CONSTANT.addElement("muB_MeV_T");
      CONSTANT_VALUE.addElement("5.788381804e-11");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Bohr Magneton [MeV/T]");
      CONSTANT.addElement("mu_Bohr");
      CONSTANT_VALUE.addElement("muB_MeV_T*MeV");
      CONSTANT_DESCRIPTION.addElement("  ! Bohr Magneton [J/T]");
      CONSTANT.addElement("muB");
      CONSTANT_VALUE.addElement("e*hbar/(2*Mel)");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Bohr Magneton [J/T]");
      CONSTANT.addElement("a0");
      CONSTANT_VALUE.addElement("(hbar/(e*e*kE))*(hbar/Mel)");
      CONSTANT_DESCRIPTION.addElement("  ! Bohr radius [m]");
      CONSTANT.addElement("rBohr");
      CONSTANT_VALUE.addElement("a0");
      CONSTANT_DESCRIPTION.addElement("  ! Bohr radius [m]");
      CONSTANT.addElement("rEl");
      CONSTANT_VALUE.addElement("2.817940325e-15");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Classical radius of the electron [m]");
      CONSTANT.addElement("lCompt");
      CONSTANT_VALUE.addElement("twoPi*rEl/alpha");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Compton wavelenth of the electron [m]");
      CONSTANT.addElement("Rydberg");
      CONSTANT_VALUE.addElement("Mel*c*c*alpha*alpha/2");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Rydberg energy [J]");
      CONSTANT.addElement("Rydb_eV");
      CONSTANT_VALUE.addElement("Rydberg/eV");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Rydberg energy [eV]");
      CONSTANT.addElement("muN_MeV_T");
      CONSTANT_VALUE.addElement("3.152451259e-14");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Nuclear Magneton [MeV/T]");
      CONSTANT.addElement("muN");
      CONSTANT_VALUE.addElement("muN_MeV_T*MeV");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Nuclear Magneton [J/T]");
      CONSTANT.addElement("eAnom");
      CONSTANT_VALUE.addElement("0.001159652193");
      CONSTANT_DESCRIPTION.addElement(
            "  ! fractional Anomalous Moment of electron");
      CONSTANT.addElement("mu_e");
      CONSTANT_VALUE.addElement("(1+eAnom)*muB");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Electron Magnetic Moment [J/T]");
      CONSTANT.addElement("muAnom");
      CONSTANT_VALUE.addElement("0.001165923");
      CONSTANT_DESCRIPTION.addElement(
            "  ! fractional Anomalous Moment of muon");
      CONSTANT.addElement("mu_mu");
      // Chains through zeta (Mel/Mmu) and muB (e*hbar/(2*Mel)). Evaluating it therefore reaches
      // the masses, charge and hbar several levels down.
      CONSTANT_VALUE.addElement("(1+muAnom)*zeta*muB");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Muon Magnetic Moment [J/T]");
      CONSTANT.addElement("mu_p");
      CONSTANT_VALUE.addElement("2.79284739*muN");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Proton Magnetic Moment [J/T]");
      CONSTANT.addElement("!-----");
      CONSTANT_VALUE.addElement("0");
      CONSTANT_DESCRIPTION.addElement(
            "  ASTRONOMICAL CONSTANTS [SI units]:");
      CONSTANT.addElement("GG");
      CONSTANT_VALUE.addElement("6.6742e-11");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Univ. Grav. const. [m^3/kg*s^2]");
      CONSTANT.addElement("g");
      CONSTANT_VALUE.addElement("9.80665");
      CONSTANT_DESCRIPTION.addElement(
            "  ! mean Accel. of grav. @ Earth's surface [m/s^2]");
      CONSTANT.addElement("mEarth");
      CONSTANT_VALUE.addElement("5.9742e24");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Earth's mass [kg]");
      CONSTANT.addElement("rEarth");
      CONSTANT_VALUE.addElement("6.378164e6");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Earth's mean radius [m]");
      CONSTANT.addElement("RE");
      CONSTANT_VALUE.addElement("rEarth");
      CONSTANT_DESCRIPTION.addElement(
            "  ");
      CONSTANT.addElement("mMoon");
      CONSTANT_VALUE.addElement("0.0123*mEarth");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Moon's mass [kg]");
      CONSTANT.addElement("rMoon");
      CONSTANT_VALUE.addElement("3.476e6");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Moon's mean radius [m]");
      CONSTANT.addElement("rEM");
      CONSTANT_VALUE.addElement("3.84399e8");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Earth-Moon mean radius [m]");
      CONSTANT.addElement("rSun");
      CONSTANT_VALUE.addElement("6.9599e8");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Solar radius [m]");
      CONSTANT.addElement("vSun");
      CONSTANT_VALUE.addElement("1.97e4");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Solar velocity wrt. Galaxy [m/s]");
      CONSTANT.addElement("mSun");
      CONSTANT_VALUE.addElement("1.989e30");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Solar mass [kg]");
      CONSTANT.addElement("tSun");
      CONSTANT_VALUE.addElement("5800");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Sun's effective temperature [K]");
      CONSTANT.addElement("LumSun");
      CONSTANT_VALUE.addElement("3.826e26");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Solar luminosity [J/s]");
      CONSTANT.addElement("SolConst");
      CONSTANT_VALUE.addElement("1.353e3");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Solar constant at Earth [W/m^2]");
      CONSTANT.addElement("rSE");
      CONSTANT_VALUE.addElement("1.4959787e11");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Sun-Earth mean radius [m]");
      CONSTANT.addElement("AU");
      CONSTANT_VALUE.addElement("rSE");
      CONSTANT_DESCRIPTION.addElement(
            "  ! one Astronomical unit [m] (=rSE)");
      CONSTANT.addElement("LY");
      CONSTANT_VALUE.addElement("9.46053e15");
      CONSTANT_DESCRIPTION.addElement(
            "  ! one light year [m]");
      CONSTANT.addElement("PSC");
      CONSTANT_VALUE.addElement("3.085678e16");
      CONSTANT_DESCRIPTION.addElement(
            "  ! one parsec [m]");
      CONSTANT.addElement("EccEarth");
      CONSTANT_VALUE.addElement("0.017");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Eccentricity of Earth's orbit");
      CONSTANT.addElement("!-----");
      CONSTANT_VALUE.addElement("0");
      CONSTANT_DESCRIPTION.addElement(
            "  THERMAL PHYSICS CONSTANTS [mostly SI units]:");
      CONSTANT.addElement("N0");
      CONSTANT_VALUE.addElement("6.0221415e23");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Avogadro's number / Mole.");
      CONSTANT.addElement("kB");
      CONSTANT_VALUE.addElement("1.3806505e-23");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Boltzmann's const [J/K]");
      CONSTANT.addElement("kB_eV");
      CONSTANT_VALUE.addElement("8.617343e-5");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Boltzmann's const in eV/K");
      CONSTANT.addElement("kSB");
      CONSTANT_VALUE.addElement(
            "(pi*pi/60)*((kB/(hbar*c))^3)*kB*c");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Stefan-Boltzmann constant [W/m^2/K^4]");
      CONSTANT.addElement("!-----");
      CONSTANT_VALUE.addElement("0");
      CONSTANT_DESCRIPTION.addElement(
            "  muSR Constants [mixed units]:");
      CONSTANT.addElement("GMU_T");
      // Uses h, which is an alias of Planck, and mu_mu, whose own chain is resolved first.
      CONSTANT_VALUE.addElement("2e-6*mu_mu/h");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Muon magnetogyric ratio [MHz/T]");
      CONSTANT.addElement("GMU");
      CONSTANT_VALUE.addElement("GMU_T*1e-4");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Muon magnetogyric ratio [MHz/G]");
      CONSTANT.addElement("GMU_exp");
      CONSTANT_VALUE.addElement("0.013553879");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Dana Miller's experimental value [MHz/G]");
      CONSTANT.addElement("GE_T");
      CONSTANT_VALUE.addElement("2e-6*mu_e/h");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Electron magnetogyric ratio [MHz/T]");
      CONSTANT.addElement("GE");
      CONSTANT_VALUE.addElement("GE_T*1e-4");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Electron magnetogyric ratio [MHz/G]");
      CONSTANT.addElement("GMM");
      // GE and GMU each expand to a nested chain of moment and Planck substitutions, and that
      // happens before the halving.
      CONSTANT_VALUE.addElement("0.5*(GE-GMU)");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Muonium  magnetogyric ratio [MHz/G]");
      CONSTANT.addElement("GPL");
      CONSTANT_VALUE.addElement("GMM+GMU");
      CONSTANT_DESCRIPTION.addElement(
            "  ");
      CONSTANT.addElement("GMN");
      CONSTANT_VALUE.addElement("GMM-GMU");
      CONSTANT_DESCRIPTION.addElement(
            "  ");
      CONSTANT.addElement("GP");
      CONSTANT_VALUE.addElement("2e-6*mu_p/h");
      CONSTANT_DESCRIPTION.addElement(
            "  ! Proton magnetogyric ratio [MHz/G]");

      CONSTANT.addElement("HFMu");
      CONSTANT_VALUE.addElement("4463.302");
      CONSTANT_DESCRIPTION.addElement("  ! Muonium HF frequency in vacuum [MHz]");
      CONSTANT.addElement("BHF");
      // GPL is GMM+GMU, so evaluating BHF causes GMU to be evaluated more than once, once directly
      // and once inside GMM.
      CONSTANT_VALUE.addElement("HFMu/(2*GPL)");
      CONSTANT_DESCRIPTION.addElement("  ! Muonium Hyperfine Field in vacuum [G]");
      CONSTANT.addElement("FLUXQ");
      CONSTANT_VALUE.addElement("2.06783461E-7");
      CONSTANT_DESCRIPTION.addElement("  ! Flux Quantum = hc/2e  [erg-s/emu or G-cm2]");

      CONSTANT.addElement("dt0BNC");
      CONSTANT_VALUE.addElement("48.848125E-3");
      CONSTANT_DESCRIPTION.addElement("  ! Min bin size [ns] in BNC Clock");

      // The final header row ends the built-in table. Entries added later by setConstant are
      // appended after it.
      CONSTANT.addElement("!-----");
      CONSTANT_VALUE.addElement("0");
      CONSTANT_DESCRIPTION.addElement(
            "  muView Constants:");

   } // constructor()



   /**
    * Replaces the entry in place if the exact name is already present, otherwise appends a new
    * entry to all three lists. Vector.indexOf compares exactly and returns the first match, so
    * setConstant("PI", ...) appends a new row even though a case-insensitive indexOf would treat
    * it as the same name as "pi".
    */
   public void setConstant(String newCONSTANT, String newCONSTANT_VALUE,
         String description) {
      int index = CONSTANT.indexOf(newCONSTANT);
      if (index == -1) {
         CONSTANT.addElement(newCONSTANT);
         CONSTANT_VALUE.addElement(newCONSTANT_VALUE);
         CONSTANT_DESCRIPTION.addElement(description);
      } else {
         // Name, value and description are all rewritten at the same index, so the three lists
         // stay aligned.
         CONSTANT.set(index,newCONSTANT);
         CONSTANT_VALUE.set(index,newCONSTANT_VALUE);
         CONSTANT_DESCRIPTION.set(index,description);
      }

   } // setConstant()



   /**
    * Checks every entry without stopping early. The comparison ignores case when the GUI case menu
    * item is unchecked and is exact when it is checked, so "PI" matches "pi" only in the first
    * mode.
    */
   public boolean constantExists(Frame parent, String name) {
      boolean result = false;
      for (int i=0; i < CONSTANT.size(); i++) {
         if (!((GUI)parent).caseMenuItem.getState()) {
            if (name.toUpperCase().equals((new String
                     ((String)CONSTANT.get(i))).toUpperCase())) {
               result = true;
            }
         } else {
            if (name.equals(new String((String)CONSTANT.get(i)))) {
               result = true;
            }
         }
      }
      return(result);

   } // constantExists()



   public double getConstantValue(Frame parent, String name) {
      // Works on a lowercased copy, so this lookup always ignores case, whatever the menu setting,
      // and the stored names are not changed.
      Vector constantLowercase = new Vector(CONSTANT);
      for (int i=0; i<constantLowercase.size(); i++) {
         constantLowercase.setElementAt(((String)constantLowercase
            .get(i)).toLowerCase(), i);
      }
      // Vector.indexOf gives the first matching row. For example, "MEV" lowers to "mev" and finds
      // "MeV".
      int index = constantLowercase.indexOf (name.toLowerCase());
      if (index != -1) {
         return(evaluateConstant(parent, (String)CONSTANT_VALUE.get(index)));
      }
      // When the name is missing, a message is printed and -1 is returned in place of a value.
      System.out.println("The following constant was not found:\n"+name);
      return(-1);

   } // getConstantValue()


   /**
    * Evaluates the value text at a row index already found, for example by indexOf. An index of -1
    * gives -1, and any other index out of range makes Vector.get throw.
    */
   public double getConstantValue(Frame parent, int index) {

      if (index != -1){
         return(evaluateConstant(parent, (String)CONSTANT_VALUE.get(index)));
      }
      return(-1);

   } // getConstantValue()



   public int getSize() {

      return(CONSTANT.size());

   } // getSize()



   /**
    * Follows the same case rule as constantExists but keeps overwriting index, so the result is
    * the last matching row, not the first. A name present twice resolves to its later entry, and
    * -1 means no match.
    */
   public int indexOf(Frame parent, String name) {
      int index = -1;
      for (int i=0; i<CONSTANT.size(); i++) {

         if (!((GUI)parent).caseMenuItem.getState()) {
            if ((CONSTANT.get(i).toString().toUpperCase()).
                  equals
                  (name.toUpperCase())) {
                  index=i;
            }
         } else {
            if (CONSTANT.get(i).toString().equals(name)) {
               index=i;
            }
         }
      }
      return(index);

   } // indexOf



   /**
    * Returns the raw stored name, which for header rows is "!-----".
    */
   public Object getConstantName(int index) {

      return(CONSTANT.get(index));

   } // getConstantName()



   @Override
   public Object clone() throws CloneNotSupportedException {
       // super.clone copies the field references, so each Vector is then cloned to give the copy
       // its own lists. The String elements are shared, which is harmless because Strings cannot
       // change.
       Constants returnValue = (Constants)super.clone();
       returnValue.CONSTANT = (Vector)CONSTANT.clone();
       returnValue.CONSTANT_VALUE = (Vector)CONSTANT_VALUE.clone();
       returnValue.CONSTANT_DESCRIPTION = (Vector)CONSTANT_DESCRIPTION.clone();
       return returnValue;

   } // clone()



   /**
    * Rewrites the expression text and hands it to Function for evaluation. Each name that resolves
    * through indexOf, and is not followed by "(", is replaced by its own value in
    * parentheses. For example, evaluating "twoPi" looks up "2*pi", which in turn substitutes pi,
    * giving "2*(3.141592653589793238462)". A substituted value is evaluated recursively, so a
    * chain like MeV_kg -> kg_MeV -> MeV -> eV -> e resolves in full. parent must be a GUI, or the
    * casts throw ClassCastException.
    */
   public double evaluateConstant(Frame parent, String expr) {

      // Holds the name currently being replaced, used to find its position in newExpr.
      String param = "";

      String newExpr = expr;
      // The returnDelims flag makes each operator, parenthesis and space a token of its own. That
      // lets a name be told apart from what follows it. Numbers such as 1e6 or 2.99792458E+08
      // split into pieces that begin with a digit or a delimiter, so they are never looked up.
      StringTokenizer tokenizer = new StringTokenizer(newExpr,"()+-*/^ ",true);
      // Start position for finding the next name in newExpr. A starting value of -1 is treated as
      // 0 by String.indexOf.
      int strPointer = -1;
      int countParam = 1;

      // replace each known name (not followed by "(") with its value in parentheses
      while (tokenizer.hasMoreTokens()) {
         String tempString = tokenizer.nextToken();
         char tempChar = tempString.charAt(0);
         // Only tokens that begin with a letter can be constant names. Numbers, operators and
         // spaces are left as they are.
         if (Character.isLetter(tempChar)) {
            tempString = tempString.trim();
            String findValue = "";
            int columnIndex =
                  indexOf(parent, tempString);

            // Reading the next token here consumes it. If it is "(", the name is a function call
            // and is kept. The next token is consumed even when the name is unknown, but it is
            // always a delimiter, so no name is skipped.
            if ((!tokenizer.hasMoreTokens() ||
                  !tokenizer.nextToken().equals("(")) &&
               columnIndex != -1) {

                  // Recursion: the referenced constant's own value text is fully evaluated first,
                  // then turned into text to splice in. A value that refers back to its own name,
                  // directly or through a chain, keeps recursing.
                  findValue = Tools.doubToObj
                        (getConstantValue(parent, columnIndex)).toString();

                  param = tempString;

                  StringBuffer buff=new StringBuffer(newExpr);
                  // Position just past the inserted "(value)". For "Mmu_MeV*kg_MeV", the first
                  // name sits at 0, and if its value text has length L the pointer becomes L+2,
                  // just after ")". The later search for "kg_MeV" then starts beyond the spliced
                  // number.
                  int tmpStrPointer =
                        newExpr.indexOf(param,strPointer)+findValue.length()+2;
                  int second = 0;
                  int first = newExpr.indexOf(param,strPointer);

                  second = newExpr.indexOf(param,strPointer)+param.length();
                  // The parentheses keep a substituted value a single operand, so "2*pi" stays
                  // correct even when the value text is negative or holds an exponent.
                  buff.replace(first,second,"("+findValue+")");

                  newExpr = buff.toString();
                  strPointer = tmpStrPointer;
            }
         }
      }

      newExpr = newExpr.trim();

      // The rewritten text should now hold only numbers, operators and function calls. Function
      // evaluates it using the GUI case setting and the GUI function and variable tables passed
      // with it.
      Function fun = new Function(newExpr);
      return(fun.evaluate(parent, -1.0, ((GUI)parent).caseMenuItem.getState(),
            ((GUI)parent).functionsTable, ((GUI)parent).dataTableVariables));

   } // evaluateConstant()

} // class Constants
