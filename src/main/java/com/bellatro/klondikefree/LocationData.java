/*
 * Holds the game's static place tables and a one-time unlock flag that depends on product
 * ownership. ownsAnyProduct asks PurchaseChecker about three products held in GameState.
 * claimFirstUnlock combines that answer with the shared static unlockClaimed flag, so it reports
 * success once and false afterwards for as long as the flag stays set. The three Object[][] tables
 * are filled when the class initializes, and no code in this class writes to them afterwards:
 * regionNames and cityNames pair an integer with a name, and cityLocations pairs country, region
 * and city with coordinates. The class is abstract and every member is static, so callers use it
 * through the class name and never need an instance.
 */
package com.bellatro.klondikefree;

// Static utility class for location and city data
public abstract class LocationData {

  /**
   * Returns true when at least one of the three products held in GameState counts as purchased
   * according to PurchaseChecker.isPurchased. The method keeps no state of its own and caches
   * nothing, so each call asks PurchaseChecker again and reflects whatever that class reports at
   * that moment. A purchase recorded between two calls can therefore change the answer from false
   * to true. claimFirstUnlock relies on this method for its ownership test, so any change to which
   * products count, or to how many there are, also changes when that unlock can be claimed.
   */
  public static boolean ownsAnyProduct() {
    // The three checks are joined with the short-circuit || operator and run in a fixed order:
    // firstProduct, then secondProduct, then thirdProduct. Evaluation stops at the first product
    // that reports true. For example, if only secondProduct is owned, isPurchased runs twice and
    // thirdProduct is never queried. If none is owned, all three queries run and the result is
    // false. Adding a product means adding another || term, and putting the likeliest purchase
    // first saves calls. If isPurchased has side effects, reordering the terms changes which of
    // them happen.
    return PurchaseChecker.isPurchased(GameState.firstProduct)
        || PurchaseChecker.isPurchased(GameState.secondProduct)
        || PurchaseChecker.isPurchased(GameState.thirdProduct);
  }

  /**
   * Records whether claimFirstUnlock has already returned true. The field starts as false when the
   * class loads, and claimFirstUnlock is the only method here that writes it, always to true.
   * Nothing in this class sets it back to false. Because it is public, static and not final, any
   * other code can read it or reset it. Setting it back to false lets claimFirstUnlock succeed
   * again on its next call if a product is owned. Setting it to true ahead of time makes every
   * later claimFirstUnlock call return false without asking about purchases at all.
   */
  public static boolean unlockClaimed = false;

  /**
   * Grants the unlock at most once while unlockClaimed stays true, and only when ownsAnyProduct
   * reports a purchase. The true return is the caller's cue to act on the unlock. Every other call
   * returns false, whether the reason is that the unlock was already claimed or that no product is
   * owned, and the caller cannot tell these two cases apart from the return value. A false result
   * because nothing is owned does not use up the unlock. A later call made after a purchase is
   * recorded can still return true.
   */
  public static boolean claimFirstUnlock() {
    // The flag is tested first, and && short-circuits, so once the unlock has been claimed,
    // ownsAnyProduct and its up to three PurchaseChecker queries are skipped entirely. Worked
    // trace: on the first call, with unlockClaimed false and secondProduct owned, both tests pass
    // and the method returns true. On the second call unlockClaimed is already true, so the method
    // returns false at once. If no product is owned, the first test passes, ownsAnyProduct returns
    // false, the flag stays false, and the method returns false without changing any state.
    if (!unlockClaimed && ownsAnyProduct()) {
      // The flag is set before the method returns, so the very next call sees it and takes the
      // false branch. If this assignment were removed, the method would return true on every call
      // made while a product is owned, and the once-only behaviour would be lost. The flag lives
      // only in this static field and is not written to storage by this method, so on a fresh
      // start it is false again unless other code restores it.
      unlockClaimed = true;
      // This is the only path that returns true. It is reached only in the call that changes
      // unlockClaimed from false to true, which is the caller's signal to apply the unlock. While
      // the flag stays set, later calls cannot reach this line.
      return true;
    } else {
      // Reached in two cases: the unlock was already claimed, or no product is owned yet. Nothing
      // changes on this path, so the outcome of the next call depends only on the flag and on what
      // PurchaseChecker reports at that time.
      return false;
    }
  }

  public static final Object[][] regionNames =
      new Object[][] {
        // UK
        {182, "Avon"},
        {182, "Bedfordshire"},
        {182, "Berkshire"},
        {182, "City of Bristol"},
        {182, "Buckinghamshire"},
        {182, "Cambridgeshire"},
        {182, "Cheshire"},
        {182, "Cleveland"},
        {182, "Cornwall"},
        {182, "Cumberland"},
        {182, "Cumbria"},
        {182, "Derbyshire"},
        {182, "Devon"},
        {182, "Dorset"},
        {182, "Durham"},
        {182, "East Suffolk"},
        {182, "East Sussex"},
        {182, "Essex"},
        {182, "Gloucestershire"},
        {182, "Greater London"},
        {182, "Greater Manchester"},
        {182, "Hampshire"},
        {182, "Herefordshire"},
        {182, "Hertfordshire"},
        {182, "Humberside"},
        {182, "Huntingdonshire"},
        {182, "Isle of Ely"},
        {182, "Isle of Wight"},
        {182, "Kent"},
        {182, "Lancashire"},
        {182, "Leicestershire"},
        {182, "Lincolnshire"},
        {182, "City of London"},
        {182, "Merseyside"},
        {182, "Middlesex"},
        {182, "Norfolk"},
        {182, "Northamptonshire"},
        {182, "Northumberland"},
        {182, "North Humberside"},
        {182, "North Yorkshire"},
        {182, "Nottinghamshire"},
        {182, "Oxfordshire"},
        {182, "Rutland"},
        {182, "Shropshire"},
        {182, "Somerset"},
        {182, "South Humberside"},
        {182, "South Yorkshire"},
        {182, "Staffordshire"},
        {182, "Suffolk"},
        {182, "Surrey"},
        {182, "Sussex"},
        {182, "Tyne and Wear"},
        {182, "Warwickshire"},
        {182, "West Midlands"},
        {182, "Westmorland"},
        {182, "West Suffolk"},
        {182, "West Sussex"},
        {182, "West Yorkshire"},
        {182, "Wiltshire"},
        {182, "Worcestershire"},
        {182, "Yorkshire"},
        // Scotland
        {194, "Lanarkshire"},
        {194, "Aberdeen City"},
        {194, "Aberdeenshire"},
        {194, "Angus"},
        {194, "Argyll and Bute"},
        {194, "Clackmannanshire"},
        {194, "Dumfries"},
        {194, "Galloway"},
        {194, "Dundee City"},
        {194, "East Ayrshire"},
        {194, "Dunbartonshire"},
        {194, "East Lothian"},
        {194, "East Renfrewshire"},
        {194, "City of Edinburgh"},
        {194, "Falkirk"},
        {194, "Fife"},
        {194, "Glasgow City"},
        {194, "Highland"},
        {194, "Inverclyde"},
        {194, "Midlothian"},
        {194, "Moray"},
        {194, "North Ayrshire"},
        {194, "North Lanarkshire"},
        {194, "Perth and Kinross"},
        {194, "Renfrewshire"},
        {194, "Scottish Borders"},
        {194, "South Ayrshire"},
        {194, "South Lanarkshire"},
        {194, "Stirling"},
        {194, "West Lothian"},
        // Wales
        {195, "Clwyd"},
        {195, "Dyfed"},
        {195, "Gwent"},
        {195, "Gwynedd"},
        {195, "Mid Glamorgan"},
        {195, "Powys"},
        {195, "South Glamorgan"},
        {195, "West Glamorgan"},
        // N. Ireland
        {196, "Antrim"},
        {196, "Armagh"},
        {196, "Down"},
        {196, "Fermanagh"},
        {196, "Londonderry"},
        {196, "Tyrone"},
        // France
        {60, "Ile-de-France"},
        {60, "Rhone"},
        {60, "Alpes"},
        {60, "Midi-Pyrenees"},
        {60, "Cote d'Azur"},
        {60, "Provence"},
        {60, "Alsace"},
        {60, "Aquitaine"},
        {60, "Languedoc"},
        {60, "Roussillon"},
        {60, "Brittany"},
        {60, "Ain"},
        {60, "Aisne"},
        {60, "Allier"},
        {60, "Hautes-Alpes"},
        {60, "Alpes-Maritimes"},
        {60, "Ard\u00e8che"},
        {60, "Ardennes"},
        {60, "Ari\u00e8ge"},
        {60, "Aube"},
        {60, "Aude"},
        {60, "Aveyron"},
        {60, "Bouches-du-Rh\u00f4ne"},
        {60, "Calvados"},
        {60, "Cantal"},
        {60, "Charente"},
        {60, "Charente-Maritime"},
        {60, "Cher"},
        {60, "Corr\u00e8ze"},
        {60, "Corse"},
        {60, "C\u00f4te-d'Or"},
        {60, "C\u00f4tes-d'Armor"},
        {60, "Creuse"},
        {60, "Dordogne"},
        {60, "Doubs"},
        {60, "Dr\u00f4me"},
        {60, "Eure"},
        {60, "Eure-et-Loir"},
        {60, "Finist\u00e8re"},
        {60, "Gard"},
        {60, "Haute-Garonne"},
        {60, "Gers"},
        {60, "Gironde"},
        {60, "H\u00e9rault"},
        {60, "Ille-et-Vilaine"},
        {60, "Indre"},
        {60, "Indre-et-Loire"},
        {60, "Is\u00e8re"},
        {60, "Jura"},
        {60, "Landes"},
        {60, "Loir-et-Cher"},
        {60, "Loire"},
        {60, "Haute-Loire"},
        {60, "Loire-Atlantique"},
        {60, "Loiret"},
        {60, "Lot"},
        {60, "Lot-et-Garonne"},
        {60, "Loz\u00e8re"},
        {60, "Maine-et-Loire"},
        {60, "Manche"},
        {60, "Marne"},
        {60, "Haute-Marne"},
        {60, "Mayenne"},
        {60, "Meurthe-et-Moselle"},
        {60, "Meuse"},
        {60, "Morbihan"},
        {60, "Moselle"},
        {60, "Ni\u00e8vre"},
        {60, "Nord"},
        {60, "Oise"},
        {60, "Orne"},
        {60, "Pas-de-Calais"},
        {60, "Puy-de-D\u00f4me"},
        {60, "Hautes-Pyr\u00e9n\u00e9es"},
        {60, "Bas-Rhin"},
        {60, "Haut-Rhin"},
        {60, "Rh\u00f4ne"},
        {60, "Lyon Metropolis"},
        {60, "Haute-Sa\u00f4ne"},
        {60, "Sa\u00f4ne-et-Loire"},
        {60, "Sarthe"},
        {60, "Savoie"},
        {60, "Haute-Savoie"},
        {60, "Paris"},
        {60, "Seine-Maritime"},
        {60, "Seine-et-Marne"},
        {60, "Yvelines"},
        {60, "Deux-S\u00e8vres"},
        {60, "Somme"},
        {60, "Tarn"},
        {60, "Tarn-et-Garonne"},
        {60, "Var"},
        {60, "Vaucluse"},
        {60, "Vend\u00e9e"},
        {60, "Vienne"},
        {60, "Haute-Vienne"},
        {60, "Vosges"},
        {60, "Yonne"},
        {60, "Essonne"},
        {60, "Hauts-de-Seine"},
        {60, "Seine-Saint-Denis"},
        {60, "Val-de-Marne"},
        {60, "Val-d'Oise"},
        {60, "Guadeloupe"},
        {60, "Martinique"},
        {60, "Guyane"},
        {60, "La R\u00e9union"},
        {60, "Mayotte"},
        // Germany
        {63, "Baden"},
        {63, "W\u00fcrttemberg"},
        {63, "Bavaria"},
        {63, "Berlin"},
        {63, "Brandenburg"},
        {63, "Bremen"},
        {63, "Hamburg "},
        {63, "Hesse"},
        {63, "Lower Saxony"},
        {63, "Mecklenburg"},
        {63, "Vorpommern"},
        {63, "North Rhine"},
        {63, "Westphalia"},
        {63, "Rhineland"},
        {63, "Palatinate"},
        {63, "Saarland"},
        {63, "Saxony"},
        {63, "Anhalt"},
        {63, "Schleswig"},
        {63, "Holstein"},
        {63, "Thuringia"},
        {63, "Hamburg Metro."},
        {63, "NRW"},
        {63, "Bayern"},
        // Spain
        {161, "Madrid"},
        {161, "Cataluna"},
        {161, "Bizkaia"},
        {161, "Baleares"},
        {161, "Andalusia"},
        {161, "Valencia"},
        {161, "Aragon"},
        {161, "Galicia"},
        {161, "Castile"},
        {161, "Le\u00f3n"},
        {161, "Basque Country"},
        {161, "Castilla"},
        {161, "La Mancha"},
        {161, "Canary Islands"},
        {161, "Region of Murcia"},
        {161, "Extremadura"},
        {161, "Asturias"},
        {161, "Navarre"},
        {161, "Cantabria"},
        {161, "La Rioja"},
        // Portugal
        {141, "Lisboa"},
        // Italy
        {85, "Lazio"},
        {85, "Lombardia"},
        {85, "Piemonte"},
        {85, "Campania"},
        {85, "Sicily"},
        {85, "Liguria"},
        {85, "Emilia-Romagna"},
        {85, "Tuscany"},
        {85, "Puglia"},
        {85, "Abruzzo"},
        {85, "Valle d'Aosta"},
        {85, "Basilicata"},
        {85, "Calabria"},
        {85, "Venezia Giulia"},
        {85, "Friuli"},
        {85, "Marche"},
        {85, "Molise"},
        {85, "Sardegna"},
        {85, "Alto Adige"},
        {85, "Trentino"},
        {85, "Umbria"},
        {85, "Veneto"},
        // Russia
        {145, "Moscow"},
        {145, "Northwestern"},
        {145, "Central"},
        {145, "Southern"},
        {145, "Eastern"},
        {145, "Siberia"},
        {145, "Urals"},
        {145, "Volga"},
        // Ukraine
        {180, "Kiev"},
        // Belarus
        {16, "Minsk"},
        {125, "North Holland"},
        {125, "South Holland"},
        {17, "Antwerp"},
        {17, "Bruxelles"},
        {140, "Lodz Voivodeship"},
        {140, "Masovian"},
        {140, "Lesser Poland"},
        {167, "Vaud"},
        {166, "Ostergotland"},
        {166, "Sodermanland"},
        {59, "Uusimaa"},
        {131, "Ostlandet"},
        {44, "South Denmark"},
        {44, "Copenhagen"},
        {43, "Prague"},
        {104, "Skopje"},
        {25, "Sofia"},
        {10, "Wien"},
        {10, "Steiermark"},
        {3, "Andorra"},
        {66, "Attica"},
        {84, "Jerusalem"},
        {177, "Marmara"},
        // US States
        {183, "Maine"},
        {183, "New Hampshire"},
        {183, "Massachusetts"},
        {183, "Rhode Island"},
        {183, "Connecticut"},
        {183, "Vermont"},
        {183, "NY"},
        {183, "Pennsylvania"},
        {183, "Delaware"},
        {183, "New Jersey"},
        {183, "Maryland"},
        {183, "DC"},
        {183, "Virginia"},
        {183, "West Virginia"},
        {183, "Kentucky"},
        {183, "Tennessee"},
        {183, "North Carolina"},
        {183, "South Carolina"},
        {183, "Georgia"},
        {183, "Alabama"},
        {183, "Florida"},
        {183, "Louisiana"},
        {183, "Mississippi"},
        {183, "Arkansas"},
        {183, "Missouri"},
        {183, "Iowa"},
        {183, "Ohio"},
        {183, "Michigan"},
        {183, "Illinois"},
        {183, "Wisconsin"},
        {183, "Minnesota"},
        {183, "Montana"},
        {183, "Idaho"},
        {183, "Wyoming"},
        {183, "North Dakota"},
        {183, "South Dakota"},
        {183, "Nebraska"},
        {183, "Kansas"},
        {183, "Oklahoma"},
        {183, "Colorado"},
        {183, "Texas"},
        {183, "New Mexico"},
        {183, "Utah"},
        {183, "Arizona"},
        {183, "Nevada"},
        {183, "California"},
        {183, "Oregon"},
        {183, "Washington"},
        {183, "Alaska"},
        {183, "Hawaii"},
        // Canadian Regions
        {30, "Ontario"},
        {30, "Quebec"},
        {30, "British Columbia"},
        {30, "Alberta"},
        {30, "Saskatchewan"},
        {30, "Manitoba"},
        {30, "New Brunswick"},
        {30, "Prince Edward Isl"},
        {30, "Nova Scotia"},
        {30, "Newfoundland"},
        {30, "Labrador"},
        {30, "Yukon"},
        {30, "Northwest Ter"},
        {30, "Nunavut"},
        // Mexico
        {114, "Federal District"},
        // Argentina
        {6, "Buenos Aires"},
        {6, "Cordoba"},
        // Brasil
        {23, "Sao Paulo"},
        {23, "Sudeste"},
        {23, "Minas Gerais"},
        {23, "Distrito Federal"},
        // East Asia
        {35, "Taiwan"},
        {35, "HK"},
        {35, "Shanghai"},
        {35, "Guangdong"},
        {35, "Beijing"},
        {35, "Tianjin"},
        {87, "Kanto"},
        {87, "Kanagawa"},
        {87, "Osaka"},
        {87, "Aichi"},
        {87, "Hokkaido"},
        {87, "Hyogo"},
        {87, "Kyoto"},
        {87, "Fukuoka"},
        {87, "Saitama"},
        {87, "Hiroshima"},
        {92, "Seoul"},
        // South Asia
        {79, "Maharashtra"},
        // Middle East
        {181, "Dubai"},
        // SE Asia
        {80, "Jakarta"},
        {154, "Singapore"},
        {107, "KL"},
        // Africa
        {50, "Cairo"},
        {159, "Gauteng"},
        // Australia & New Zealand
        {9, "NSW"},
        {9, "Queensland"},
        {9, "South Australia"},
        {9, "Victoria"},
        {9, "Western Australia"},
        {9, "Northern Territory"},
        {9, "Tasmania"},
        {127, "Wellington"},
      };

  /**
   * Uses the same row layout as regionNames: an Integer followed by a String city name, with each
   * row preceded by a comment that repeats the city name. The integers also occur in regionNames,
   * so rows from the two tables can be matched on the first cell. For example, 87 starts both {87,
   * "Tokyo"} here and {87, "Kanto"} there. Some integers here have no regionNames row, such as 172
   * for "Bangkok" and 0 for "Kabul", so a matching lookup can come back empty and must handle
   * that. A city name alone does not identify a row: "Valencia" appears with both 187 and 161, and
   * "Santiago" with both 34 and 46, so a search by name should also compare the integer or expect
   * more than one hit.
   */
  public static final Object[][] cityNames =
      new Object[][] {
        // Japan
        // Tokyo
        {87, "Tokyo"},
        // Jakarta
        {80, "Jakarta"},
        // NY
        {183, "New York"},
        // Korea
        {92, "Seoul"},
        // Mumbai
        {79, "Mumbai"},
        // Brasil
        {23, "Sao Paulo"},
        // Mexico
        {114, "Mexico City"},
        // Delhi
        {79, "Delhi"},
        // Osaka
        {87, "Osaka"},
        // Cairo
        {50, "Cairo"},
        // Kolkata
        {79, "Kolkata"},
        // Los Angeles
        {183, "Los Angeles"},
        // Shanghai
        {35, "Shanghai"},
        // Moscow
        {145, "Moscow"},
        // Beijing
        {35, "Beijing"},
        // Buenos Aires
        {6, "Buenos Aires"},
        // Guangzhou
        {35, "Guangzhou"},
        // Shenzhen
        {35, "Shenzhen"},
        // Istanbul
        {177, "Istanbul"},
        // Rio de Janeiro
        {23, "Rio de Janeiro"},
        // Paris
        {60, "Paris"},
        // Nagoya
        {87, "Nagoya"},
        // Chicago
        {183, "Chicago"},
        // London
        {182, "London"},
        // Bangkok
        {172, "Bangkok"},
        // Kinshasa
        {37, "Kinshasa"},
        // Tehran
        {81, "Tehran"},
        // Lima
        {138, "Lima"},
        // Dongguan
        {35, "Dongguan"},
        // Bogota
        {36, "Bogota"},
        // Chennai
        {79, "Chennai"},
        // Dhaka
        {14, "Dhaka"},
        // Essen
        {63, "Essen"},
        // Tianjin
        {35, "Tianjin"},
        // Hong Kong
        {35, "Hong Kong"},
        // Taipei
        {169, "Taipei"},
        // Lahore
        {133, "Lahore"},
        // Ho Chi Minh City
        {188, "Ho Chi Minh City"},
        // Bangalore
        {79, "Bangalore"},
        // Johannesburg
        {159, "Johannesburg"},
        // Baghdad
        {82, "Baghdad"},
        // Toronto
        {30, "Toronto"},
        // Santiago
        {34, "Santiago"},
        // Kuala Lumpur
        {107, "Kuala Lumpur"},
        // San Francisco
        {183, "San Francisco"},
        // Philadelphia
        {183, "Philadelphia"},
        // Wuhan
        {35, "Wuhan"},
        // Miami
        {183, "Miami"},
        // Dallas
        {183, "Dallas"},
        // Madrid
        {161, "Madrid"},
        // Ahmedabad
        {79, "Ahmedabad"},
        // Boston
        {183, "Boston"},
        // Belo Horizonte
        {23, "Belo Horizonte"},
        // Khartoum
        {163, "Khartoum"},
        // Saint Petersburg
        {145, "Saint Petersburg"},
        // Shenyang
        {35, "Shenyang"},
        // Houston
        {183, "Houston"},
        // Pune
        {79, "Pune"},
        // Riyadh
        {149, "Riyadh"},
        // Singapore
        {154, "Singapore"},
        // Washington
        {183, "Washington"},
        // Milano
        {85, "Milano"},
        // Atlanta
        {183, "Atlanta"},
        // Chongqing
        {35, "Chongqing"},
        // Alexandria
        {50, "Alexandria"},
        // Nanjing
        {35, "Nanjing"},
        // Guadalajara
        {114, "Guadalajara"},
        // Barcelona
        {161, "Barcelona"},
        // Chengdu
        {35, "Chengdu"},
        // Detroit
        {183, "Detroit"},
        // Ankara
        {177, "Ankara"},
        // Abidjan
        {39, "Abidjan"},
        // Athens
        {66, "Athens"},
        // Berlin
        {63, "Berlin"},
        // Sydney
        {9, "Sydney"},
        // Monterrey
        {114, "Monterrey"},
        // Phoenix
        {183, "Phoenix"},
        // Busan
        {92, "Busan"},
        // Recife
        {23, "Recife"},
        // Bandung
        {80, "Bandung"},
        // Porto Alegre
        {23, "Porto Alegre"},
        // Melbourne
        {9, "Melbourne"},
        // Luanda
        {4, "Luanda"},
        // Hangzhou
        {35, "Hangzhou"},
        // Algiers
        {2, "Algiers"},
        // Hanoi
        {188, "Hanoi"},
        // Montreal
        {30, "Montreal"},
        // Xi'an
        {35, "Xi'an"},
        // Pyongyang
        {91, "Pyongyang"},
        // Qingdao
        {35, "Qingdao"},
        // Surat
        {79, "Surat"},
        // Fortaleza
        {23, "Fortaleza"},
        // Durban
        {159, "Durban"},
        // Kanpur
        {79, "Kanpur"},
        // Addis Ababa
        {55, "Addis Ababa"},
        // Nairobi
        {90, "Nairobi"},
        // Jeddah
        {149, "Jeddah"},
        // Napoli
        {85, "Napoli"},
        // Kabul
        {0, "Kabul"},
        // Salvador
        {23, "Salvador"},
        // Harbin
        {35, "Harbin"},
        // Kano
        {130, "Kano"},
        // Casablanca
        {120, "Casablanca"},
        // Cape Town
        {159, "Cape Town"},
        // Curitiba
        {23, "Curitiba"},
        // Surabaya
        {80, "Surabaya"},
        // San Diego
        {183, "San Diego"},
        // Seattle
        {183, "Seattle"},
        // Rome
        {85, "Rome"},
        // Dar es Salaam
        {171, "Dar es Salaam"},
        // Taichung
        {35, "Taichung"},
        // Jaipur
        {79, "Jaipur"},
        // Caracas
        {187, "Caracas"},
        // Dakar
        {150, "Dakar"},
        // Kaohsiung
        {35, "Kaohsiung"},
        // Minneapolis
        {183, "Minneapolis"},
        // Lucknow
        {79, "Lucknow"},
        // Amman
        {88, "Amman"},
        // Tel Aviv
        {84, "Tel Aviv"},
        // Guayaquil
        {49, "Guayaquil"},
        // Kiev
        {180, "Kiev"},
        // Faisalabad
        {133, "Faisalabad"},
        // Mashhad
        {81, "Mashhad"},
        // Izmir
        {177, "Izmir"},
        // Rawalpindi
        {133, "Rawalpindi"},
        // Tashkent
        {186, "Tashkent"},
        // Katowice
        {140, "Katowice"},
        // Changchun
        {35, "Changchun"},
        // Campinas
        {23, "Campinas"},
        // Daegu
        {92, "Daegu"},
        // Changsha
        {35, "Changsha"},
        // Nagpur
        {79, "Nagpur"},
        // San Juan
        {139, "San Juan"},
        // Aleppo
        {168, "Aleppo"},
        // Lisbon
        {141, "Lisbon"},
        // Frankfurt
        {63, "Frankfurt"},
        // Nanchang
        {35, "Nanchang"},
        // Birmingham
        {182, "Birmingham"},
        // Tampa
        {183, "Tampa"},
        // Medan
        {80, "Medan"},
        // Dalian
        {35, "Dalian"},
        // Tunis
        {176, "Tunis"},
        // Shijiazhuang
        {35, "Shijiazhuang"},
        // Manchester
        {182, "Manchester"},
        // Port-Au-Prince
        {74, "Port-Au-Prince"},
        // Damascus
        {168, "Damascus"},
        // Ji'nan
        {35, "Ji'nan"},
        // Fukuoka
        {87, "Fukuoka"},
        // Santo Domingo
        {46, "Santo Domingo"},
        // Havana
        {41, "Havana"},
        // Cali
        {36, "Cali"},
        // Denver
        {183, "Denver"},
        // St. Louis
        {183, "St. Louis"},
        // Colombo
        {23, "Colombo"},
        // Dubai
        {181, "Dubai"},
        // Baltimore
        {183, "Baltimore"},
        // Sapporo
        {87, "Sapporo"},
        // Rotterdam
        {125, "Rotterdam"},
        // Vancouver
        {30, "Vancouver"},
        // Preston
        {182, "Preston"},
        // Patna
        {79, "Patna"},
        // Sana'a
        {189, "Sana'a"},
        // Warsaw
        {140, "Warsaw"},
        // Bonn
        {63, "Bonn"},
        // Accra
        {64, "Accra"},
        // Bucharest
        {144, "Bucharest"},
        // Yokohama
        {87, "Yokohama"},
        // Kunming
        {35, "Kunming"},
        // Guiyang
        {35, "Guiyang"},
        // Zibo
        {35, "Zibo"},
        // Incheon
        {92, "Incheon"},
        // Zhengzhou
        {35, "Zhengzhou"},
        // Taiyuan
        {35, "Taiyuan"},
        // Chaoyang
        {35, "Chaoyang"},
        // Brasilia
        {23, "Brasilia"},
        // Zhongshan
        {35, "Zhongshan"},
        // Giza
        {50, "Giza"},
        // Quezon City
        {139, "Quezon City"},
        // Nanhai
        {35, "Nanhai"},
        // Fuzhou
        {35, "Fuzhou"},
        // Lanzhou
        {35, "Lanzhou"},
        // Xiamen
        {35, "Xiamen"},
        // Chittagong
        {14, "Chittagong"},
        // Zaozhuang
        {35, "Zaozhuang"},
        // Jilin
        {35, "Jilin"},
        // Linyi
        {35, "Linyi"},
        // Wenzhou
        {35, "Wenzhou"},
        // Stockholm
        {166, "Stockholm"},
        // Puebla de Zaragoza
        {114, "Puebla de Zaragoza"},
        // Puning
        {35, "Puning"},
        // Baku
        {11, "Baku"},
        // Ibadan
        {130, "Ibadan"},
        // Brisbane
        {9, "Brisbane"},
        // Minsk
        {16, "Minsk"},
        // Sikasso
        {109, "Sikasso"},
        // Nanchong
        {35, "Nanchong"},
        // Nanning
        {35, "Nanning"},
        // Urumqi
        {35, "Urumqi"},
        // Yantai
        {35, "Yantai"},
        // Fuyang
        {35, "Fuyang"},
        // Tangshan
        {35, "Tangshan"},
        // Maracaibo
        {187, "Maracaibo"},
        // Hamburg
        {63, "Hamburg"},
        // Budapest
        {77, "Budapest"},
        // Shunde
        {35, "Shunde"},
        // Manaus
        {23, "Manaus"},
        // Xuzhou
        {35, "Xuzhou"},
        // Baotou
        {35, "Baotou"},
        // Hefei
        {35, "Hefei"},
        // Vienna
        {10, "Vienna"},
        // Indore
        {79, "Indore"},
        // Asuncion
        {137, "Asuncion"},
        // Tianmen
        {35, "Tianmen"},
        // Belgrade
        {151, "Belgrade"},
        // Suizhou
        {35, "Suizhou"},
        // Nanyang
        {35, "Nanyang"},
        // Nakuru
        {90, "Nakuru"},
        // Koulikoro
        {109, "Koulikoro"},
        // Ningbo
        {35, "Ningbo"},
        // Liuan
        {35, "Liuan"},
        // Anshan
        {35, "Anshan"},
        // Tengzhou
        {35, "Tengzhou"},
        // Qiqihaer
        {35, "Qiqihaer"},
        // Pizhou
        {35, "Pizhou"},
        // Taian
        {35, "Taian"},
        // Datong
        {35, "Datong"},
        // Kobe
        {87, "Kobe"},
        // Hama
        {168, "Hama"},
        // Esfahan
        {81, "Esfahan"},
        // Tripoli
        {100, "Tripoli"},
        // Vadodara
        {79, "Vadodara"},
        // Luoyang
        {35, "Luoyang"},
        // Quito
        {49, "Quito"},
        // Jinjiang
        {35, "Jinjiang"},
        // Mopti
        {109, "Mopti"},
        // Perth
        {9, "Perth"},
        // Daejeon
        {92, "Daejeon"},
        // Kyoto
        {87, "Kyoto"},
        // Xiantao
        {35, "Xiantao"},
        // Tangerang
        {80, "Tangerang"},
        // Bhopal
        {79, "Bhopal"},
        // Coimbatore
        {79, "Coimbatore"},
        // Kharkiv
        {180, "Kharkiv"},
        // Gwangju
        {92, "Gwangju"},
        // Xinghua
        {35, "Xinghua"},
        // Harare
        {192, "Harare"},
        // Fushun
        {35, "Fushun"},
        // Shangqiu
        {35, "Shangqiu"},
        // Wuxi
        {35, "Wuxi"},
        // Hechuan
        {35, "Hechuan"},
        // Wujin
        {35, "Wujin"},
        // Guigang
        {35, "Guigang"},
        // Jianyang
        {35, "Jianyang"},
        // Huhehaote
        {35, "Huhehaote"},
        // Santa Cruz
        {21, "Santa Cruz"},
        // Semarang
        {80, "Semarang"},
        // Ludhiana
        {79, "Ludhiana"},
        // Novosibirsk
        {145, "Novosibirsk"},
        // Neijiang
        {35, "Neijiang"},
        // Maputo
        {121, "Maputo"},
        // Nan'an
        {35, "Nan'an"},
        // Douala
        {29, "Douala"},
        // Weifang
        {35, "Weifang"},
        // Daqing
        {35, "Daqing"},
        // Kayes
        {109, "Kayes"},
        // Tongzhou
        {35, "Tongzhou"},
        // Tabriz
        {81, "Tabriz"},
        // Homs
        {168, "Homs"},
        // Rugao
        {35, "Rugao"},
        // Guiping
        {35, "Guiping"},
        // Huainan
        {35, "Huainan"},
        // Kochi
        {79, "Kochi"},
        // Suining
        {35, "Suining"},
        // Bozhou
        {35, "Bozhou"},
        // Zhanjiang
        {35, "Zhanjiang"},
        // Changde
        {35, "Changde"},
        // Montevideo
        {184, "Montevideo"},
        // Suzhou
        {35, "Suzhou"},
        // Xintai
        {35, "Xintai"},
        // Ekaterinoburg
        {145, "Ekaterinoburg"},
        // Handan
        {35, "Handan"},
        // Visakhapatnam
        {79, "Visakhapatnam"},
        // Kawasaki
        {87, "Kawasaki"},
        // Jiangjin
        {35, "Jiangjin"},
        // Pingdu
        {35, "Pingdu"},
        // Agra
        {79, "Agra"},
        // Jiangyin
        {35, "Jiangyin"},
        // Tijuana
        {114, "Tijuana"},
        // Liuyang
        {35, "Liuyang"},
        // Bursa
        {177, "Bursa"},
        // Al-Hasakeh
        {168, "Al-Hasakeh"},
        // Makkah
        {149, "Makkah"},
        // Yaounde
        {29, "Yaounde"},
        // Xuanwei
        {35, "Xuanwei"},
        // Dengzhou
        {35, "Dengzhou"},
        // Palembang
        {80, "Palembang"},
        // Nizhny Novgorod
        {145, "Nizhny Novgorod"},
        // Guarulhos
        {23, "Guarulhos"},
        // Heze
        {35, "Heze"},
        // Auckland
        {127, "Auckland"},
        // Omdurman
        {163, "Omdurman"},
        // Shantou
        {35, "Shantou"},
        // Leizhou
        {35, "Leizhou"},
        // Yongcheng
        {35, "Yongcheng"},
        // Valencia
        {187, "Valencia"},
        // Thane
        {79, "Thane"},
        // San Antonio
        {183, "San Antonio"},
        // Xinyang
        {35, "Xinyang"},
        // Luzhou
        {35, "Luzhou"},
        // Almaty
        {89, "Almaty"},
        // Changshu
        {35, "Changshu"},
        // Taixing
        {35, "Taixing"},
        // Phnom Penh
        {28, "Phnom Penh"},
        // Laiwu
        {35, "Laiwu"},
        // Xiaoshan
        {35, "Xiaoshan"},
        // Yiyang
        {35, "Yiyang"},
        // Liuzhou
        {35, "Liuzhou"},
        // Gaozhou
        {35, "Gaozhou"},
        // Cixi
        {35, "Cixi"},
        // Karaj
        {81, "Karaj"},
        // Mogadishu
        {158, "Mogadishu"},
        // Varanasi
        {79, "Varanasi"},
        // Cordoba
        {6, "Cordoba"},
        // Kampala
        {179, "Kampala"},
        // Ruian
        {35, "Ruian"},
        // Lianjiang
        {35, "Lianjiang"},
        // Huaian
        {35, "Huaian"},
        // Shiraz
        {81, "Shiraz"},
        // Multan
        {133, "Multan"},
        // Madurai
        {79, "Madurai"},
        // Munchen
        {63, "Munchen"},
        // Kalyan
        {79, "Kalyan"},
        // Quanzhou
        {35, "Quanzhou"},
        // Adana
        {177, "Adana"},
        // Bazhong
        {35, "Bazhong"},
        // Fes
        {120, "Fes"},
        // Ouagadougou
        {26, "Ouagadougou"},
        // Haicheng
        {35, "Haicheng"},
        // Xishan
        {35, "Xishan"},
        // Leiyang
        {35, "Leiyang"},
        // Kalookan
        {139, "Kalookan"},
        // Jingzhou
        {35, "Jingzhou"},
        // Saitama
        {87, "Saitama"},
        // Prague
        {43, "Prague"},
        // Fuqing
        {35, "Fuqing"},
        // Kumasi
        {64, "Kumasi"},
        // Meerut
        {79, "Meerut"},
        // Hyderabad
        {133, "Hyderabad"},
        // Lufeng
        {35, "Lufeng"},
        // Dongtai
        {35, "Dongtai"},
        // Yixing
        {35, "Yixing"},
        // Mianyang
        {35, "Mianyang"},
        // Wenling
        {35, "Wenling"},
        // Leqing
        {35, "Leqing"},
        // Ottawa
        {30, "Ottawa"},
        // Yushu
        {35, "Yushu"},
        // Barranquilla
        {36, "Barranquilla"},
        // Hiroshima
        {87, "Hiroshima"},
        // Chifeng
        {35, "Chifeng"},
        // Nashik
        {79, "Nashik"},
        // Makasar
        {80, "Makasar"},
        // Sofia
        {25, "Sofia"},
        // Rizhao
        {35, "Rizhao"},
        // Davao
        {139, "Davao"},
        // Tianshui
        {35, "Tianshui"},
        // Huzhou
        {35, "Huzhou"},
        // Samara
        {145, "Samara"},
        // Omsk
        {145, "Omsk"},
        // Gujranwala
        {133, "Gujranwala"},
        // Adelaide
        {9, "Adelaide"},
        // Macheng
        {35, "Macheng"},
        // Wuxian
        {35, "Wuxian"},
        // Bijie
        {35, "Bijie"},
        // Yuzhou
        {35, "Yuzhou"},
        // Leshan
        {35, "Leshan"},
        // La Matanza
        {6, "La Matanza"},
        // Rosario
        {6, "Rosario"},
        // Jabalpur
        {79, "Jabalpur"},
        // Kazan
        {145, "Kazan"},
        // Jimo
        {35, "Jimo"},
        // Dingzhou
        {35, "Dingzhou"},
        // Calgary
        {30, "Calgary"},
        // Yerevan
        {7, "Yerevan"},
        // El-Jadida
        {120, "El-Jadida"},
        // Jamshedpur
        {79, "Jamshedpur"},
        // Zurich
        {167, "Zurich"},
        // Zoucheng
        {35, "Zoucheng"},
        // Pikine-Guediawaye
        {150, "Pikine-Guediawaye"},
        // Anqiu
        {35, "Anqiu"},
        // Guang'an
        {35, "Guang'an"},
        // Chelyabinsk
        {145, "Chelyabinsk"},
        // Conakry
        {72, "Conakry"},
        // Asansol
        {79, "Asansol"},
        // Shouguang
        {35, "Shouguang"},
        // Changzhou
        {35, "Changzhou"},
        // Ulsan
        {92, "Ulsan"},
        // Zhuji
        {35, "Zhuji"},
        // Toluca
        {114, "Toluca"},
        // Marrakech
        {120, "Marrakech"},
        // Dhanbad
        {79, "Dhanbad"},
        // Tbilisi
        {62, "Tbilisi"},
        // Hanchuan
        {35, "Hanchuan"},
        // Lusaka
        {190, "Lusaka"},
        // Qidong
        {35, "Qidong"},
        // Faridabad
        {79, "Faridabad"},
        // Zaoyang
        {35, "Zaoyang"},
        // Zhucheng
        {35, "Zhucheng"},
        // Rostov-na-Donu
        {145, "Rostov-na-Donu"},
        // Jiangdu
        {35, "Jiangdu"},
        // Xiangcheng
        {35, "Xiangcheng"},
        // Zigong
        {35, "Zigong"},
        // Jining
        {35, "Jining"},
        // Edmonton
        {30, "Edmonton"},
        // Allahabad
        {79, "Allahabad"},
        // Beiliu
        {35, "Beiliu"},
        // Dnipropetrovsk
        {180, "Dnipropetrovsk"},
        // Gongzhuling
        {35, "Gongzhuling"},
        // Qinzhou
        {35, "Qinzhou"},
        // Ufa
        {145, "Ufa"},
        // Sendai
        {87, "Sendai"},
        // Volgograd
        {145, "Volgograd"},
        // Ezhou
        {35, "Ezhou"},
        // Guatemala City
        {71, "Guatemala City"},
        // Zhongxiang
        {35, "Zhongxiang"},
        // Amsterdam
        {125, "Amsterdam"},
        // Brussels
        {17, "Brussels"},
        // Bamako
        {109, "Bamako"},
        // Ziyang
        {35, "Ziyang"},
        // Antananarivo
        {105, "Antananarivo"},
        // Mudanjiang
        {35, "Mudanjiang"},
        // Amritsar
        {79, "Amritsar"},
        // Vijayawada
        {79, "Vijayawada"},
        // Haora
        {79, "Haora"},
        // Donetsk
        {180, "Donetsk"},
        // Huazhou
        {35, "Huazhou"},
        // Pimpri Chinchwad
        {79, "Pimpri Chinchwad"},
        // Dublin
        {83, "Dublin"},
        // Rajkot
        {79, "Rajkot"},
        // Lianyuan
        {35, "Lianyuan"},
        // Liupanshui
        {35, "Liupanshui"},
        // Kaduna
        {130, "Kaduna"},
        // Kitakyushu
        {87, "Kitakyushu"},
        // Qianjiang
        {35, "Qianjiang"},
        // Perm
        {145, "Perm"},
        // Odessa
        {180, "Odessa"},
        // Qom
        {81, "Qom"},
        // Yongchuan
        {35, "Yongchuan"},
        // Peshawar
        {133, "Peshawar"},
        // Linzhou
        {35, "Linzhou"},
        // Benxi
        {35, "Benxi"},
        // Ulaanbaatar
        {117, "Ulaanbaatar"},
        // Zhangqiu
        {35, "Zhangqiu"},
        // Yongzhou
        {35, "Yongzhou"},
        // Srinagar
        {79, "Srinagar"},
        // Ghaziabad
        {79, "Ghaziabad"},
        // Koln
        {63, "Koln"},
        // Zhangjiagang
        {35, "Zhangjiagang"},
        // Wafangdian
        {35, "Wafangdian"},
        // Xianyang
        {35, "Xianyang"},
        // Liaocheng
        {35, "Liaocheng"},
        // Ahwaz
        {81, "Ahwaz"},
        // Taishan
        {35, "Taishan"},
        // Linhai
        {35, "Linhai"},
        // Feicheng
        {35, "Feicheng"},
        // Suwon
        {92, "Suwon"},
        // Wuwei
        {35, "Wuwei"},
        // Haimen
        {35, "Haimen"},
        // Liling
        {35, "Liling"},
        // Xinhui
        {35, "Xinhui"},
        // Gaziantep
        {177, "Gaziantep"},
        // Krasnoyarsk
        {145, "Krasnoyarsk"},
        // Chiba
        {87, "Chiba"},
        // Voronezh
        {145, "Voronezh"},
        // Durg-Bhilai Nagar
        {79, "Durg-Bhilai Nagar"},
        // Ruzhou
        {35, "Ruzhou"},
        // Al-Madinah
        {149, "Al-Madinah"},
        // Yulin
        {35, "Yulin"},
        // Seongnam
        {92, "Seongnam"},
        // Yueyang
        {35, "Yueyang"},
        // Yiwu
        {35, "Yiwu"},
        // San Jose
        {183, "San Jose"},
        // Jixi
        {35, "Jixi"},
        // Managua
        {128, "Managua"},
        // Xinyi
        {35, "Xinyi"},
        // Safi
        {120, "Safi"},
        // Guangyuan
        {35, "Guangyuan"},
        // Soweto
        {159, "Soweto"},
        // Zhangjiakou
        {35, "Zhangjiakou"},
        // Baoding
        {35, "Baoding"},
        // Cartagena
        {36, "Cartagena"},
        // Huludao
        {35, "Huludao"},
        // Pingdingshan
        {35, "Pingdingshan"},
        // Torino
        {85, "Torino"},
        // Zengcheng
        {35, "Zengcheng"},
        // Laiyang
        {35, "Laiyang"},
        // Qingzhou
        {35, "Qingzhou"},
        // Aurangabad
        {79, "Aurangabad"},
        // Lattakia
        {168, "Lattakia"},
        // Laizhou
        {35, "Laizhou"},
        // Thiruvananthapuram
        {79, "Thiruvananthapuram"},
        // Weinan
        {35, "Weinan"},
        // Wuchang
        {35, "Wuchang"},
        // Guangshui
        {35, "Guangshui"},
        // Gaizhou
        {35, "Gaizhou"},
        // Gothenborg
        {166, "Gothenborg"},
        // Xiaogan
        {35, "Xiaogan"},
        // Jiaxing
        {35, "Jiaxing"},
        // Kozhikode
        {79, "Kozhikode"},
        // Zhuzhou
        {35, "Zhuzhou"},
        // Newcastle
        {182, "Newcastle"},
        // Hengyang
        {35, "Hengyang"},
        // Dehui
        {35, "Dehui"},
        // Honghu
        {35, "Honghu"},
        // Danyang
        {35, "Danyang"},
        // Daye
        {35, "Daye"},
        // Solapur
        {79, "Solapur"},
        // Xingning
        {35, "Xingning"},
        // Xiangfan
        {35, "Xiangfan"},
        // Shubra-El-Khema
        {50, "Shubra-El-Khema"},
        // Luoding
        {35, "Luoding"},
        // Gwalior
        {79, "Gwalior"},
        // Ranchi
        {79, "Ranchi"},
        // Huiyang
        {35, "Huiyang"},
        // Mombasa
        {90, "Mombasa"},
        // Jinzhou
        {35, "Jinzhou"},
        // Jiangyan
        {35, "Jiangyan"},
        // Chenghai
        {35, "Chenghai"},
        // Jiamusi
        {35, "Jiamusi"},
        // Songzi
        {35, "Songzi"},
        // Wujiang
        {35, "Wujiang"},
        // Jodhpur
        {79, "Jodhpur"},
        // Duque de Caxias
        {23, "Duque de Caxias"},
        // Xi'ning
        {35, "Xi'ning"},
        // Yuyao
        {35, "Yuyao"},
        // Hezhou
        {35, "Hezhou"},
        // Jiangyou
        {35, "Jiangyou"},
        // Tiruchchirappalli
        {79, "Tiruchchirappalli"},
        // Baoshan
        {35, "Baoshan"},
        // Saratov
        {145, "Saratov"},
        // Ankang
        {35, "Ankang"},
        // Gaomi
        {35, "Gaomi"},
        // Yangchun
        {35, "Yangchun"},
        // Santiago
        {46, "Santiago"},
        // Danzhou
        {35, "Danzhou"},
        // La Paz
        {21, "La Paz"},
        // Zhuanghe
        {35, "Zhuanghe"},
        // Zhuhai
        {35, "Zhuhai"},
        // Zhaodong
        {35, "Zhaodong"},
        // Sakai
        {87, "Sakai"},
        // Haikou
        {35, "Haikou"},
        // Jiaonan
        {35, "Jiaonan"},
        // El Alto
        {21, "El Alto"},
        // Xuancheng
        {35, "Xuancheng"},
        // Wuchuan
        {35, "Wuchuan"},
        // Yuhang
        {35, "Yuhang"},
        // Qinhuangdao
        {35, "Qinhuangdao"},
        // Bogor
        {80, "Bogor"},
        // Kermanshah
        {81, "Kermanshah"},
        // Longhai
        {35, "Longhai"},
        // Liverpool
        {182, "Liverpool"},
        // Yanshi
        {35, "Yanshi"},
        // Guwahati
        {79, "Guwahati"},
        // Yichun
        {35, "Yichun"},
        // Konya
        {177, "Konya"},
        // Barquisimeto
        {187, "Barquisimeto"},
        // Yingde
        {35, "Yingde"},
        // Bengbu
        {35, "Bengbu"},
        // Yibin
        {35, "Yibin"},
        // Chandigarh
        {79, "Chandigarh"},
        // Xiangxiang
        {35, "Xiangxiang"},
        // Yinchuan
        {35, "Yinchuan"},
        // Valencia
        {161, "Valencia"},
        // Guilin
        {35, "Guilin"},
        // Hamamatsu
        {87, "Hamamatsu"},
        // Sao Bernardo
        {23, "Sao Bernardo"},
        // Deir El-Zor
        {168, "Deir El-Zor"},
        // Bishkek
        {94, "Bishkek"},
        // Teresina
        {23, "Teresina"},
        // Suihua
        {35, "Suihua"},
        // Benghazi
        {100, "Benghazi"},
        // Jiutai
        {35, "Jiutai"},
        // Meishan
        {35, "Meishan"},
        // Zaporizhya
        {180, "Zaporizhya"},
        // Gaoyou
        {35, "Gaoyou"},
        // Marseille
        {60, "Marseille"},
        // Kaifeng
        {35, "Kaifeng"},
        // Changning
        {35, "Changning"},
        // Tongliao
        {35, "Tongliao"},
        // Natal
        {23, "Natal"},
        // Bandar Lampung
        {80, "Bandar Lampung"},
        // Dongying
        {35, "Dongying"},
        // Gaoan
        {35, "Gaoan"},
        // Langzhong
        {35, "Langzhong"},
        // Lichuan
        {35, "Lichuan"},
        // Hubli-Dharwad
        {79, "Hubli-Dharwad"},
        // Mysore
        {79, "Mysore"},
        // Niigata
        {87, "Niigata"},
        // Indianapolis
        {183, "Indianapolis"},
        // Jiaozhou
        {35, "Jiaozhou"},
        // Pingxiang
        {35, "Pingxiang"},
        // Haiphong
        {188, "Haiphong"},
        // Arequipa
        {138, "Arequipa"},
        // Jacksonville
        {183, "Jacksonville"},
        // Tanger
        {120, "Tanger"},
        // Dandong
        {35, "Dandong"},
        // Kishinev
        {115, "Kishinev"},
        // Krasnodar
        {145, "Krasnodar"},
        // Zagreb
        {40, "Zagreb"},
        // Xinmi
        {35, "Xinmi"},
        // Chaohu
        {35, "Chaohu"},
        // Xinyu
        {35, "Xinyu"},
        // Gongyi
        {35, "Gongyi"},
        // Huixian
        {35, "Huixian"},
        // Xinxiang
        {35, "Xinxiang"},
        // Port Elizabeth
        {159, "Port Elizabeth"},
        // Mendoza
        {6, "Mendoza"},
        // Nantong
        {35, "Nantong"},
        // Pengzhou
        {35, "Pengzhou"},
        // Khulna
        {14, "Khulna"},
        // Malang
        {80, "Malang"},
        // Padang
        {80, "Padang"},
        // Anyang
        {35, "Anyang"},
        // Renqiu
        {35, "Renqiu"},
        // Foshan
        {35, "Foshan"},
        // Anshun
        {35, "Anshun"},
        // Chihuahua
        {114, "Chihuahua"},
        // Campo Grande
        {23, "Campo Grande"},
        // Lodz
        {140, "Lodz"},
        // Goyang
        {92, "Goyang"},
        // Benin City
        {130, "Benin City"},
        // Bucheon
        {92, "Bucheon"},
        // Gaocheng
        {35, "Gaocheng"},
        // Pulandian
        {35, "Pulandian"},
        // Hejian
        {35, "Hejian"},
        // Dafeng
        {35, "Dafeng"},
        // Krakow
        {140, "Krakow"},
        // Enshi
        {35, "Enshi"},
        // Dongyang
        {35, "Dongyang"},
        // Lviv
        {180, "Lviv"},
        // Kunshan
        {35, "Kunshan"},
        // Shuangcheng
        {35, "Shuangcheng"},
        // Salem
        {79, "Salem"},
        // Jiaozuo
        {35, "Jiaozuo"},
        // Ad-Dammam
        {149, "Ad-Dammam"},
        // Huaibei
        {35, "Huaibei"},
        // Liyang
        {35, "Liyang"},
        // Samut Prakan
        {172, "Samut Prakan"},
        // Rongcheng
        {35, "Rongcheng"},
        // Cenxi
        {35, "Cenxi"},
        // Nampho
        {91, "Nampho"},
        // Columbus
        {183, "Columbus"},
        // Bareilly
        {79, "Bareilly"},
        // Leping
        {35, "Leping"},
        // Laixi
        {35, "Laixi"},
        // Liaoyang
        {35, "Liaoyang"},
        // Zhaotong
        {35, "Zhaotong"},
        // Jerusalem
        {84, "Jerusalem"},
        // Tainan
        {35, "Tainan"},
        // Cuernavaca
        {114, "Cuernavaca"},
        // Riga
        {96, "Riga"},
        // Linfen
        {35, "Linfen"},
        // Quebec City
        {30, "Quebec City"},
        // Lingbao
        {35, "Lingbao"},
        // Shangyu
        {35, "Shangyu"},
        // Wuan
        {35, "Wuan"},
        // Hailun
        {35, "Hailun"},
        // Xingyi
        {35, "Xingyi"},
        // Wuxue
        {35, "Wuxue"},
        // Cebu
        {139, "Cebu"},
        // Aguascalientes
        {114, "Aguascalientes"},
        // Tolyatti
        {145, "Tolyatti"},
        // Hamilton
        {30, "Hamilton"},
        // Zhoushan
        {35, "Zhoushan"},
        // Langfang
        {35, "Langfang"},
        // Osasco
        {23, "Osasco"},
        // Nonthaburi
        {172, "Nonthaburi"},
        // Dashiqiao
        {35, "Dashiqiao"},
        // Tongxiang
        {35, "Tongxiang"},
        // Yichang
        {35, "Yichang"},
        // Yangzhou
        {35, "Yangzhou"},
        // Blantyre City
        {106, "Blantyre City"},
        // Hamhung
        {91, "Hamhung"},
        // Jalandhar
        {79, "Jalandhar"},
        // Al-Rakka
        {168, "Al-Rakka"},
        // Niamey
        {129, "Niamey"},
        // Xiangtan
        {35, "Xiangtan"},
        // Winnipeg
        {30, "Winnipeg"},
        // Oran
        {2, "Oran"},
        // Kota
        {79, "Kota"},
        // Sevilla
        {161, "Sevilla"},
        // Navi Mumbai
        {79, "Navi Mumbai"},
        // Port Harcourt
        {130, "Port Harcourt"},
        // Saltillo
        {114, "Saltillo"},
        // Khartoum North
        {163, "Khartoum North"},
        // Shizuoka
        {87, "Shizuoka"},
        // Yuanjiang
        {35, "Yuanjiang"},
        // Raipur
        {79, "Raipur"},
        // Kryviy Rig
        {180, "Kryviy Rig"},
        // Yingkou
        {35, "Yingkou"},
        // Wuhu
        {35, "Wuhu"},
        // Zhenjiang
        {35, "Zhenjiang"},
        // Nankang
        {35, "Nankang"},
        // Wugang
        {35, "Wugang"},
        // Hegang
        {35, "Hegang"},
        // Linqing
        {35, "Linqing"},
        // Pretoria
        {159, "Pretoria"},
        // Zunyi
        {35, "Zunyi"},
        // Panzhihua
        {35, "Panzhihua"},
        // Austin
        {183, "Austin"},
        // Changle
        {35, "Changle"},
        // Lianyungang
        {35, "Lianyungang"},
        // Yancheng
        {35, "Yancheng"},
        // Zunhua
        {35, "Zunhua"},
        // Changyi
        {35, "Changyi"},
        // Qiongshan
        {35, "Qiongshan"},
        // Bulawayo
        {192, "Bulawayo"},
        // Wendeng
        {35, "Wendeng"},
        // Okayama
        {87, "Okayama"},
        // Rabat
        {120, "Rabat"},
        // Pakanbaru
        {80, "Pakanbaru"},
        // Nehe
        {35, "Nehe"},
        // Memphis
        {183, "Memphis"},
        // Joao Pessoa
        {23, "Joao Pessoa"},
        // Kathmandu
        {124, "Kathmandu"},
        // Longkou
        {35, "Longkou"},
        // Shengzhou
        {35, "Shengzhou"},
        // Antalya
        {177, "Antalya"},
        // Kumamoto
        {87, "Kumamoto"},
        // Lilongwe
        {106, "Lilongwe"},
        // Mexicali
        {114, "Mexicali"},
        // Kaiping
        {35, "Kaiping"},
        // Palermo
        {85, "Palermo"},
        // Aligarh
        {79, "Aligarh"},
        // Nottingham
        {182, "Nottingham"},
        // Bristol
        {182, "Bristol"},
        // Botou
        {35, "Botou"},
        // Fengnan
        {35, "Fengnan"},
        // Astana
        {89, "Astana"},
        // Yizhou
        {35, "Yizhou"},
        // Amravati
        {79, "Amravati"},
        // Nashville-Davidson
        {183, "Nashville-Davidson"},
        // Batam
        {80, "Batam"},
        // Orenburg
        {145, "Orenburg"},
        // Zhuozhou
        {35, "Zhuozhou"},
        // Las Vegas
        {183, "Las Vegas"},
        // Cancun
        {114, "Cancun"},
        // Longyan
        {35, "Longyan"},
        // Oslo
        {131, "Oslo"},
        // Tiruppur
        {79, "Tiruppur"},
        // Vilnus
        {102, "Vilnus"},
        // Bremen
        {63, "Bremen"},
        // Gold Coast-Tweed
        {9, "Gold Coast-Tweed"},
        // Gaobeidian
        {35, "Gaobeidian"},
        // Mangalore
        {79, "Mangalore"},
        // Songyuan
        {35, "Songyuan"},
        // Yangjiang
        {35, "Yangjiang"},
        // Wanyuan
        {35, "Wanyuan"},
        // Jiangmen
        {35, "Jiangmen"},
        // Xingtai
        {35, "Xingtai"},
        // Shaoguan
        {35, "Shaoguan"},
        // Feira de Santana
        {23, "Feira de Santana"},
        // Guixi
        {35, "Guixi"},
        // Ruijin
        {35, "Ruijin"},
        // Zahedan
        {81, "Zahedan"},
        // Jinzhong
        {35, "Jinzhong"},
        // Portland
        {183, "Portland"},
        // Jintan
        {35, "Jintan"},
        // Reynosa
        {114, "Reynosa"},
        // Ilorin
        {130, "Ilorin"},
        // Oklahoma City
        {183, "Oklahoma City"},
        // Nakhon Ratchasima
        {172, "Nakhon Ratchasima"},
        // N'Djamena
        {33, "N'Djamena"},
        // Shangzhou
        {35, "Shangzhou"},
        // Panshi
        {35, "Panshi"},
        // Kerman
        {81, "Kerman"},
        // Kaiyuan
        {35, "Kaiyuan"},
        // Islmabad
        {133, "Islmabad"},
        // Bikaner
        {79, "Bikaner"},
        // Dushanbe
        {170, "Dushanbe"},
        // Vientiane
        {95, "Vientiane"},
        // Dehradun
        {79, "Dehradun"},
        // Zhangshu
        {35, "Zhangshu"},
        // Beining
        {35, "Beining"},
        // Abu Dhabi
        {181, "Abu Dhabi"},
        // Shimkent
        {89, "Shimkent"},
        // Xingcheng
        {35, "Xingcheng"},
        // Imbaba
        {50, "Imbaba"},
        // Yicheng
        {35, "Yicheng"},
        // Skoplje
        {104, "Skoplje"},
        // Kadhimain
        {82, "Kadhimain"},
        // At-Ta'if
        {149, "At-Ta'if"},
        // Dali
        {35, "Dali"},
        // Fuding
        {35, "Fuding"},
        // Renhuai
        {35, "Renhuai"},
        // Mira-Bhayandar
        {79, "Mira-Bhayandar"},
        // Kemerovo
        {145, "Kemerovo"},
        // Duisburg
        {63, "Duisburg"},
        // Rasht
        {81, "Rasht"},
        // Haining
        {35, "Haining"},
        // Mosul
        {82, "Mosul"},
        // Hermosillo
        {114, "Hermosillo"},
        // Tongcheng
        {35, "Tongcheng"},
        // Shulan
        {35, "Shulan"},
        // Miluo
        {35, "Miluo"},
        // Bhubaneswar
        {79, "Bhubaneswar"},
        // Yangquan
        {35, "Yangquan"},
        // Chenzhou
        {35, "Chenzhou"},
        // Haiyang
        {35, "Haiyang"},
        // Morelia
        {114, "Morelia"},
        // Huangshi
        {35, "Huangshi"},
        // Xinmin
        {35, "Xinmin"},
        // Barnaul
        {145, "Barnaul"},
        // Qixia
        {35, "Qixia"},
        // Jaboatao
        {23, "Jaboatao"},
        // Chongzhou
        {35, "Chongzhou"},
        // Yingcheng
        {35, "Yingcheng"},
        // Zaragoza
        {161, "Zaragoza"},
        // Changzhi
        {35, "Changzhi"},
        // Qujing
        {35, "Qujing"},
        // Linghai
        {35, "Linghai"},
        // Changge
        {35, "Changge"},
        // Trujillo
        {138, "Trujillo"},
        // Tampico
        {114, "Tampico"},
        // Maoming
        {35, "Maoming"},
        // La Plata
        {6, "La Plata"},
        // Ciudad Guayana
        {187, "Ciudad Guayana"},
        // Moradabad
        {79, "Moradabad"},
        // Jieshou
        {35, "Jieshou"},
        // Sheffield
        {182, "Sheffield"},
        // Donggang
        {35, "Donggang"},
        // Jingjiang
        {35, "Jingjiang"},
        // Acheng
        {35, "Acheng"},
        // Acapulco
        {114, "Acapulco"},
        // Veracruz
        {114, "Veracruz"},
        // Ulyanovsk
        {145, "Ulyanovsk"},
        // Wroclaw
        {140, "Wroclaw"},
        // Jieyang
        {35, "Jieyang"},
        // Shaoxing
        {35, "Shaoxing"},
        // Qian'an
        {35, "Qian'an"},
        // Nanchuan
        {35, "Nanchuan"},
        // Qionglai
        {35, "Qionglai"},
        // Deyang
        {35, "Deyang"},
        // Sagamihara
        {87, "Sagamihara"},
        // Fuxin
        {35, "Fuxin"},
        // Jiyuan
        {35, "Jiyuan"},
        // Puente Alto
        {34, "Puente Alto"},
        // Qufu
        {35, "Qufu"},
        // Gaoyao
        {35, "Gaoyao"},
        // Gorakhpur
        {79, "Gorakhpur"},
        // Fort Worth
        {183, "Fort Worth"},
        // Xinji
        {35, "Xinji"},
        // San Miguel
        {6, "San Miguel"},
        // Dujiangyan
        {35, "Dujiangyan"},
        // The Hague
        {125, "The Hague"},
        // Bhiwandi
        {79, "Bhiwandi"},
        // Lingyuan
        {35, "Lingyuan"},
        // Xingyang
        {35, "Xingyang"},
        // Maiduguri
        {130, "Maiduguri"},
        // Genova
        {85, "Genova"},
        // Meihekou
        {35, "Meihekou"},
        // Izhevsk
        {145, "Izhevsk"},
        // Jeonju
        {92, "Jeonju"},
        // Leling
        {35, "Leling"},
        // Xichang
        {35, "Xichang"},
        // Colombo
        {162, "Colombo"},
        // Zaria
        {130, "Zaria"},
        // Anlu
        {35, "Anlu"},
        // Charlotte
        {183, "Charlotte"},
        // Yizheng
        {35, "Yizheng"},
        // Malmo
        {166, "Malmo"},
        // Weihai
        {35, "Weihai"},
        // Xinzheng
        {35, "Xinzheng"},
        // Dengfeng
        {35, "Dengfeng"},
        // Vladivostok
        {145, "Vladivostok"},
        // Shaoyang
        {35, "Shaoyang"},
        // Taizhou
        {35, "Taizhou"},
        // Jammu
        {79, "Jammu"},
        // Lanxi
        {35, "Lanxi"},
        // Yuncheng
        {35, "Yuncheng"},
        // Kagoshima
        {87, "Kagoshima"},
        // Yaroslave
        {145, "Yaroslave"},
        // Contagem
        {23, "Contagem"},
        // Shishou
        {35, "Shishou"},
        // Panjin
        {35, "Panjin"},
        // Zamboanga
        {139, "Zamboanga"},
        // Orumiyeh
        {81, "Orumiyeh"},
        // Binzhou
        {35, "Binzhou"},
        // Kisumu
        {90, "Kisumu"},
        // Baoji
        {35, "Baoji"},
        // El Paso
        {183, "El Paso"},
        // Yunzhou
        {35, "Yunzhou"},
        // Diyarbakir
        {177, "Diyarbakir"},
        // Jurong
        {35, "Jurong"},
        // Zhaoyuan
        {35, "Zhaoyuan"},
        // Huizhou
        {35, "Huizhou"},
        // Tianchang
        {35, "Tianchang"},
        // Dortmund
        {63, "Dortmund"},
        // Shihezi
        {35, "Shihezi"},
        // Shiyan
        {35, "Shiyan"},
        // Cuttack
        {79, "Cuttack"},
        // Cochabamba
        {21, "Cochabamba"},
        // Cheongju
        {92, "Cheongju"},
        // Jingmen
        {35, "Jingmen"},
        // Shangzhi
        {35, "Shangzhi"},
        // Anqing
        {35, "Anqing"},
        // Chongjin
        {91, "Chongjin"},
        // Stuttgart
        {63, "Stuttgart"},
        // Rushan
        {35, "Rushan"},
        // Kingston
        {86, "Kingston"},
        // Milwaukee
        {183, "Milwaukee"},
        // Sorocaba
        {23, "Sorocaba"},
        // Glasgow
        {182, "Glasgow"},
        // Khabarovsk
        {145, "Khabarovsk"},
        // Guanghan
        {35, "Guanghan"},
        // Warangal
        {79, "Warangal"},
        // Irkutsk
        {145, "Irkutsk"},
        // Tyumen
        {145, "Tyumen"},
        // Lomas de Zamora
        {6, "Lomas de Zamora"},
        // Beipiao
        {35, "Beipiao"},
        // Funabashi
        {87, "Funabashi"},
        // Mingguang
        {35, "Mingguang"},
        // Dusseldorf
        {63, "Dusseldorf"},
        // Shenzhou
        {35, "Shenzhou"},
        // Zhangzhou
        {35, "Zhangzhou"},
        // Xianning
        {35, "Xianning"},
        // Maanshan
        {35, "Maanshan"},
        // Bandjarmasin
        {80, "Bandjarmasin"},
        // Callao
        {138, "Callao"},
        // Poznan
        {140, "Poznan"},
        // Kayseri
        {177, "Kayseri"},
        // Chon Buri
        {172, "Chon Buri"},
        // Quetta
        {133, "Quetta"},
        // Shuozhou
        {35, "Shuozhou"},
        // Samarinda
        {80, "Samarinda"},
        // Helsinki
        {59, "Helsinki"},
        // Akesu
        {35, "Akesu"},
        // Novokuznetsk
        {145, "Novokuznetsk"},
        // Malaga
        {161, "Malaga"},
        // Fengcheng
        {35, "Fengcheng"},
        // Hachioji
        {87, "Hachioji"},
        // Beihai
        {35, "Beihai"},
        // Jamnagar
        {79, "Jamnagar"},
        // Nouakchott
        {112, "Nouakchott"},
        // Bazhou
        {35, "Bazhou"},
        // Yongkang
        {35, "Yongkang"},
        // Louisville
        {183, "Louisville"},
        // Chizhou
        {35, "Chizhou"},
        // Huaiyin
        {35, "Huaiyin"},
        // Fuan
        {35, "Fuan"},
        // Bhilai Nagar
        {79, "Bhilai Nagar"},
        // Dezhou
        {35, "Dezhou"},
        // Makhachkala
        {145, "Makhachkala"},
        // Xingping
        {35, "Xingping"},
        // Jiujiang
        {35, "Jiujiang"},
      };

  /**
   * Each row holds five cells in this order: country, region, city, latitude and longitude. The
   * last two are float literals autoboxed to Float, with north and east positive. For example,
   * London is 51.5000, -0.1262 (north, slightly west), and Sydney is -33.8730, 151.2060 (south,
   * east). The first cell is either a string literal such as "UK" or a constant from Countries,
   * and all cells are stored as Object, so each one must be cast on read. Region strings here do
   * not always appear in regionNames: "Pays de la Loire" and "Novosibirsk Oblast" are examples.
   * Code that joins the two tables by region name must therefore allow for a missing match. As
   * with the other tables, final does not stop rows from being replaced.
   */
  public static final Object[][] cityLocations =
      new Object[][] {
        // UK
        {"UK", "Greater London", "London", 51.5000f, -0.1262f},
        {"UK", "West Midlands", "Birmingham", 52.4830f, -1.8936f},
        {"UK", "Yorkshire", "Leeds", 53.8000f, -1.5490f},
        {"UK", "Yorkshire", "Sheffield", 53.3830f, -1.4650f},
        {"UK", "Yorkshire", "Bradford", 53.7900f, -1.7500f},
        {"UK", "Lancashire", "Liverpool", 53.4110f, -2.9780f},
        {"UK", "Gloucestershire", "Bristol", 51.4550f, -2.5920f},
        {"UK", "Greater Manchester", "Manchester", 53.4800f, -2.2340f},
        // Scotland
        {"Scotland", "Lanarkshire", "Glasgow", 55.8650f, -4.2570f},
        {"Scotland", "Midlothian", "Edinburgh", 55.9500f, -3.1870f},
        // France
        {"France", "Ile-de-France", "Paris", 48.8567f, 2.3510f},
        {"France", "Provence", "Marseille", 43.2970f, 5.3810f},
        {"France", "Rhone-Alpes", "Lyon", 45.7673f, 4.8343f},
        {"France", "Midi-Pyrenees", "Toulouse", 43.6044f, 1.4430f},
        {"France", "Provence", "Nice", 43.7030f, 7.2660f},
        {"France", "Alsace", "Strasbourg", 48.5820f, 7.7430f},
        {"France", "Pays de la Loire", "Nantes", 47.2160f, -1.5560f},
        {"France", "Aquitaine", "Bordeaux", 44.8370f, -0.5760f},
        {"France", "Languedoc", "Montpellier", 43.6080f, 3.8790f},
        {"France", "Brittany", "Rennes", 48.1110f, -1.6800f},
        // Germany
        {Countries.GERMANY, "Berlin-Brandenburg", "Berlin", 52.5230f, 13.4110f},
        {Countries.GERMANY, "Hamburg Metro.", "Hamburg", 53.5530f, 9.9910f},
        {Countries.GERMANY, "NRW", "Koln", 50.9370f, 6.9600f},
        {Countries.GERMANY, "NRW", "Monchengladbach", 51.1800f, 6.4420f},
        {Countries.GERMANY, "Bayern", "Munchen", 48.1360f, 11.5770f},
        {Countries.GERMANY, "Hesse", "Frankfurt", 50.1100f, 8.6820f},
        // Spain
        {Countries.SPAIN, "Madrid", "Madrid", 40.4160f, -3.7000f},
        {Countries.SPAIN, "Cataluna", "Barcelona", 41.3870f, 2.1690f},
        {Countries.SPAIN, "Cataluna", "Sabadell", 41.5480f, 2.1070f},
        {Countries.SPAIN, "Bizkaia", "Bilbao", 43.2570f, -2.9230f},
        {Countries.SPAIN, "Baleares", "Palma De Mallorca", 39.5690f, 2.6500f},
        {Countries.SPAIN, "Andalusia", "Seville", 37.3820f, -5.9960f},
        {Countries.SPAIN, "Valencia", "Valencia", 39.4700f, -0.3760f},
        {Countries.SPAIN, "Aragon", "Zaragoza", 41.6560f, -0.8760f},
        // Portugal
        {"Portugal", "Lisboa", "Lisbon", 38.7060f, -9.1350f},
        // Italy
        {Countries.ITALY, "Lazio", "Rome", 41.8955f, 12.4823f},
        {Countries.ITALY, "Lombardia", "Milano", 45.4630f, 9.1880f},
        {Countries.ITALY, "Piemonte", "Torino", 45.0700f, 7.6840f},
        {Countries.ITALY, "Campania", "Napoli", 40.8400f, 14.2520f},
        {Countries.ITALY, "Sicily", "Palermo", 38.1150f, 13.3610f},
        {Countries.ITALY, "Liguria", "Genoa", 44.4070f, 8.9340f},
        {Countries.ITALY, "Emilia-Romagna", "Bologna", 44.4940f, 11.3460f},
        {Countries.ITALY, "Tuscany", "Firenze", 43.7680f, 11.2560f},
        {Countries.ITALY, "Apulia", "Bari", 41.1250f, 16.8720f},
        // Russia
        {Countries.RUSSIA, "Moscow", "Moscow", 55.7558f, 37.6176f},
        {Countries.RUSSIA, "Northwestern", "Saint Petersburg", 60.0760f, 30.1210f},
        {Countries.RUSSIA, "Novosibirsk Oblast", "Novosibirsk", 55.0330f, 82.9160f},
        // Ukraine
        {"Ukraine", "Kiev", "Kiev", 50.4500f, 30.5230f},
        // Belarus
        {"Belarus", "Minsk", "Minsk", 53.9000f, 27.5660f},
        {Countries.NETHERLANDS, "North Holland", "Amsterdam", 52.3730f, 4.8920f},
        {Countries.NETHERLANDS, "South Holland", "Rotterdam", 51.9240f, 4.4810f},
        {Countries.NETHERLANDS, "South Holland", "The Hague", 52.0700f, 4.3000f},
        {"Belgium", "Antwerp", "Antwerp", 51.2190f, 4.4020f},
        {"Belgium", "Bruxelles", "Bruxelles", 50.8500f, 4.3510f},
        {Countries.POLAND, "Lodz Voivodeship", "Lodz", 51.7590f, 19.4560f},
        {Countries.POLAND, "Masovian", "Warszawa", 52.2290f, 21.0120f},
        {Countries.POLAND, "Lesser Poland", "Krakow", 50.0640f, 19.9450f},
        {"Switzerland", "Vaud", "Lausanne", 46.5200f, 6.6330f},
        {Countries.SWEDEN, "Ostergotland", "Linkoping", 58.4100f, 15.6210f},
        {Countries.SWEDEN, "Sodermanland", "Stockholm", 59.3280f, 18.0640f},
        {Countries.FINLAND, "Uusimaa", "Helsinki", 60.1660f, 24.9430f},
        {Countries.NORWAY, "Ostlandet", "Oslo", 59.9130f, 10.7520f},
        {Countries.DENMARK, "South Denmark", "Odense", 55.4030f, 10.4020f},
        {Countries.DENMARK, "Copenhagen", "Copenhagen", 55.6760f, 12.5680f},
        {"Czech Republic", "Prague", "Prague", 50.0870f, 14.4200f},
        {"Macedonia", "Skopje", "Skopje", 42.0030f, 21.4520f},
        {"Bulgaria", "Sofia", "Sofia", 42.6960f, 23.3260f},
        {"Austria", "Wien", "Wien", 48.2080f, 16.3730f},
        {"Austria", "Steiermark", "Graz", 47.0700f, 15.4390f},
        {"Andorra", "Andorra", "Andorra", 42.5460f, 1.6010f},
        {"Greece", "Attica", "Athens", 37.9750f, 23.7360f},
        {"Israel", "Jerusalem", "Jerusalem", 31.7680f, 35.2130f},
        {"Turkey", "Marmara", "Istanbul", 41.0050f, 28.9770f},
        // US
        {"USA", "Maine", "Augusta", 44.3106f, -69.7795f},
        {"USA", "New Hampshire", "Concord", 43.2081f, -71.5376f},
        {"USA", "Massachusetts", "Boston", 42.3584f, -71.0598f},
        {"USA", "Rhode Island", "Providence", 41.8240f, -71.4128f},
        {"USA", "Connecticut", "Hartford", 41.7637f, -72.6851f},
        {"USA", "Vermont", "Montpelier", 44.2601f, -72.5754f},
        {"USA", "NY", "New York", 40.7579f, -73.9707f},
        {"USA", "Pennsylvania", "Philadelphia", 39.9523f, -75.1638f},
        {"USA", "Delaware", "Dover", 39.1582f, -75.5244f},
        {"USA", "Pennsylvania", "Pittsburgh", 40.4406f, -79.9959f},
        {"USA", "New Jersey", "Atlantic City", 39.3643f, -74.4229f},
        {"USA", "Maryland", "Annapolis", 38.9784f, -76.4922f},
        {"USA", "DC", "Washington D.C.", 38.8951f, -77.0364f},
        {"USA", "Virginia", "Richmond", 37.5430f, -77.4691f},
        {"USA", "West Virginia", "Charleston", 38.3498f, -81.6326f},
        {"USA", "Kentucky", "Frankfort", 38.2009f, -84.8733f},
        {"USA", "Tennessee", "Nashville", 36.1659f, -86.7844f},
        {"USA", "North Carolina", "Raleigh", 35.7721f, -78.6386f},
        {"USA", "South Carolina", "Columbia", 34.0007f, -81.0348f},
        {"USA", "Georgia", "Atlanta", 33.7490f, -84.3880f},
        {"USA", "Alabama", "Montgomery", 32.3668f, -86.3000f},
        {"USA", "Florida", "Orlando", 28.5383f, -81.3792f},
        {"USA", "Louisiana", "New Orleans", 29.9647f, -90.0706f},
        {"USA", "Mississippi", "Jackson", 32.2988f, -90.1848f},
        {"USA", "Arkansas", "Little Rock", 34.7465f, -92.2896f},
        {"USA", "Missouri", "Jefferson City", 38.5767f, -92.1735f},
        {"USA", "Iowa", "Des Moines", 41.6005f, -93.6091f},
        {"USA", "Ohio", "Columbus", 39.9612f, -82.9988f},
        {"USA", "Michigan", "Lansing", 42.7325f, -84.5555f},
        {"USA", "Michigan", "Detroit", 42.3314f, -83.0458f},
        {"USA", "Illinois", "Springfield", 39.7817f, -89.6501f},
        {"USA", "Illinois", "Chicago", 41.8781f, -87.6298f},
        {"USA", "Wisconsin", "Madison", 43.0731f, -89.4012f},
        {"USA", "Minnesota", "Minneapolis", 44.9800f, -93.2638f},
        {"USA", "Montana", "Helena", 46.5958f, -112.0270f},
        {"USA", "Idaho", "Boise", 43.6126f, -116.2111f},
        {"USA", "Wyoming", "Cheyenne", 41.1400f, -104.8202f},
        {"USA", "North Dakota", "Bismark", 46.8083f, -100.7837f},
        {"USA", "South Dakota", "Pierre", 44.3683f, -100.3510f},
        {"USA", "Nebraska", "Lincoln", 40.8069f, -96.6817f},
        {"USA", "Kansas", "Topeka", 39.0558f, -95.6890f},
        {"USA", "Oklahoma", "Oklahoma City", 35.4676f, -97.5164f},
        {"USA", "Colorado", "Denver", 39.7392f, -104.9847f},
        {"USA", "Texas", "Austin", 30.2672f, -97.7431f},
        {"USA", "Texas", "Dallas", 32.8030f, -96.7699f},
        {"USA", "New Mexico", "Santa Fe", 35.6870f, -105.9378f},
        {"USA", "Utah", "Salt Lake City", 40.7608f, -111.8910f},
        {"USA", "Arizona", "Phoenix", 33.4484f, -112.0740f},
        {"USA", "Nevada", "Reno", 39.5296f, -119.8138f},
        {"USA", "Nevada", "Las Vegas", 36.1146f, -115.1728f},
        {"USA", "California", "Sacramento", 38.5816f, -121.4944f},
        {"USA", "California", "San Francisco", 37.7749f, -122.4194f},
        {"USA", "California", "Los Angeles", 34.0522f, -118.2437f},
        {"USA", "California", "San Diego", 32.7153f, -117.1573f},
        {"USA", "California", "San Jose", 37.3390f, -121.8950f},
        {"USA", "Oregon", "Portland", 45.5235f, -122.6762f},
        {"USA", "Washington", "Seattle", 47.6062f, -122.3321f},
        {"USA", "Alaska", "Juneau", 58.3019f, -134.4197f},
        {"USA", "Hawaii", "Honolulu", 21.3069f, -157.8583f},
        // Canada
        {"Canada", "Ontario", "Toronto", 43.6525f, -79.3817f},
        {"Canada", "Quebec", "Montreal", 45.5089f, -73.5542f},
        {"Canada", "British Columbia", "Vancouver", 49.2485f, -123.1088f},
        {"Canada", "Alberta", "Calgary", 51.0450f, -114.0572f},
        {"Canada", "Alberta", "Edmonton", 53.5436f, -113.4905f},
        {"Canada", "Ontario", "Ottawa", 45.4116f, -75.6982f},
        // Mexico
        {"Mexico", "Federal District", "Mexico City", 19.4320f, -99.1330f},
        // Argentina
        {"Argentina", "Buenos Aires", "Buenos Aires", -34.6080f, -58.3730f},
        {"Argentina", "Cordoba", "Cordoba", -31.8100f, -62.9070f},
        // Brasil
        {Countries.BRAZIL, "Sao Paulo", "Sao Paulo", -23.5505f, -46.6333f},
        {Countries.BRAZIL, "Sudeste", "Rio de Janeiro", -22.9030f, -43.2090f},
        {Countries.BRAZIL, "Minas Gerais", "Belo Horizonte", -19.9190f, -43.9380f},
        {Countries.BRAZIL, "Distrito Federal", "Brasilia", -15.8130f, -47.9230f},
        // East Asia
        {Countries.CHINA, "Taiwan", "Taipei", 25.0910f, 121.5590f},
        {Countries.CHINA, "HK", "Hong Kong", 22.3960f, 114.1090f},
        {Countries.CHINA, "Shanghai", "Shanghai", 31.2304f, 121.4737f},
        {Countries.CHINA, "Guangdong", "Guangzhou", 23.1290f, 113.2640f},
        {Countries.CHINA, "Beijing", "Beijing", 39.9040f, 116.4070f},
        {Countries.CHINA, "Guangdong", "Shantou", 23.3530f, 116.6810f},
        {Countries.CHINA, "Guangdong", "Shenzhen", 22.5430f, 114.0570f},
        {Countries.CHINA, "Tianjin", "Tianjin", 39.0840f, 117.2010f},
        {Countries.JAPAN, "Kanto", "Tokyo", 35.6890f, 139.6910f},
        {Countries.JAPAN, "Kanagawa", "Yokohama", 35.4430f, 139.6380f},
        {Countries.JAPAN, "Osaka", "Osaka", 34.6930f, 135.5020f},
        {Countries.JAPAN, "Aichi", "Nagoya", 35.1810f, 136.9000f},
        {Countries.JAPAN, "Hokkaido", "Sapporo", 43.0620f, 141.3540f},
        {Countries.JAPAN, "Hyogo", "Kobe", 34.6900f, 135.1950f},
        {Countries.JAPAN, "Kyoto", "Kyoto", 35.0110f, 135.7680f},
        {Countries.JAPAN, "Fukuoka", "Fukuoka", 33.5900f, 130.4010f},
        {Countries.JAPAN, "Saitama", "Saitama", 35.8610f, 139.6450f},
        {Countries.JAPAN, "Hiroshima", "Hiroshima", 34.3850f, 132.4550f},
        {Countries.KOREA, "Seoul", "Seoul", 37.5665f, 126.9780f},
        {"India", "Maharashtra", "Mumbai", 19.0170f, 72.8560f},
        {"UAE", "Dubai", "Dubai", 25.2640f, 55.3110f},
        {"Indonesia", "Jakarta", "Jakarta", -6.2110f, 106.8450f},
        {"Singapore", "Singapore", "Singapore", 1.3520f, 103.8190f},
        {"Malaysia", "KL", "Kuala Lumpur", 3.1390f, 101.6860f},
        // Africa
        {"Egypt", "Cairo", "Cairo", 30.0440f, 31.2350f},
        {"South Africa", "Gauteng", "Johannesburg", -26.2040f, 28.0470f},
        // Australia & New Zealand
        {"Australia", "NSW", "Sydney", -33.8730f, 151.2060f},
        {"Australia", "Queensland", "Brisbane", -27.4700f, 153.0230f},
        {"Australia", "South Australia", "Adelaide", -34.9280f, 138.5990f},
        {"Australia", "Victoria", "Melbourne", -37.8130f, 144.9630f},
        {"Australia", "Western Australia", "Perth", -31.9520f, 115.8570f},
        {"New Zealand", "Wellington", "Wellington", -41.2860f, 174.7760f},
      };
}
