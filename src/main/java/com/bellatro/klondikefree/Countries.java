/*
 * Maps between country names and integer ids, where an id is simply a position in names. indexOf
 * scans for a name, nameFromCode bounds-checks an id before indexing, and the named constants are
 * fixed entries read from the same array when the class loads.
 */
package com.bellatro.klondikefree;

/**
 * Country names indexed by the server's country id (the c= parameter and the leaderboard rows'
 * country field). LocationData's tables key their rows by the same ids.
 */
public abstract class Countries {
    /**
     * Position is identity: inserting, removing or reordering an entry changes every later id and
     * shifts the named constants below, which use hard-coded indices. The trailing comments give
     * the ids of each row of ten, so they must move with any edit.
     */
    public static final String[] names = {
            "Afghanistan", "Albania", "Algeria", "Andorra", "Angola", "Antigua and Barbuda", "Argentina", "Armenia", "Aruba", "Australia",  // 0-9
            "Austria", "Azerbaijan", "Bahamas", "Bahrain", "Bangladesh", "Barbados", "Belarus", "Belgium", "Belize", "Benin",  // 10-19
            "Bhutan", "Bolivia", "Bosnia and Herzegovina", "Brazil", "Brunei", "Bulgaria", "Burkina Faso", "Burundi", "Cambodia", "Cameroon",  // 20-29
            "Canada", "Cape Verde", "Central African Republic", "Chad", "Chile", "China", "Colombia", "Congo", "Costa Rica", "Cote d'Ivoire",  // 30-39
            "Croatia", "Cuba", "Cyprus", "Czech Republic", "Denmark", "Djibouti", "Dominican Republic", "East Timor", "Dominica", "Ecuador",  // 40-49
            "Egypt", "El Salvador", "Equatorial Guinea", "Eritrea", "Estonia", "Ethiopia", "Falkland Islands", "Faroe Islands", "Fiji", "Finland",  // 50-59
            "France", "Gambia", "Georgia", "Germany", "Ghana", "Gibraltar", "Greece", "Greenland", "Grenada", "Guadeloupe",  // 60-69
            "Guam", "Guatemala", "Guinea", "Guyana", "Haiti", "Honduras", "Hong Kong", "Hungary", "Iceland", "India",  // 70-79
            "Indonesia", "Iran", "Iraq", "Ireland", "Israel", "Italy", "Jamaica", "Japan", "Jordan", "Kazakhstan",  // 80-89
            "Kenya", "North Korea", "South Korea", "Kuwait", "Kyrgyzstan", "Laos", "Latvia", "Lebanon", "Lesotho", "Liberia",  // 90-99
            "Libya", "Liechtenstein", "Lithuania", "Luxembourg", "Macedonia", "Madagascar", "Malawi", "Malaysia", "Maldives", "Mali",  // 100-109
            "Malta", "Martinique", "Mauritania", "Mauritius", "Mexico", "Moldova", "Monaco", "Mongolia", "Montenegro", "Montserrat",  // 110-119
            "Morocco", "Mozambique", "Myanmar", "Namibia", "Nepal", "Netherlands", "New Caledonia", "New Zealand", "Nicaragua", "Niger",  // 120-129
            "Nigeria", "Norway", "Oman", "Pakistan", "Palestine", "Panama", "Papua New Guinea", "Paraguay", "Peru", "Philippines",  // 130-139
            "Poland", "Portugal", "Puerto Rico", "Qatar", "Romania", "Russia", "Rwanda", "Samoa", "San Marino", "Saudi Arabia",  // 140-149
            "Senegal", "Serbia", "Seychelles", "Sierra Leone", "Singapore", "Slovakia", "Slovenia", "Solomon Islands", "Somalia", "South Africa",  // 150-159
            "South Sudan", "Spain", "Sri Lanka", "Sudan", "Suriname", "Swaziland", "Sweden", "Switzerland", "Syria", "Taiwan",  // 160-169
            "Tajikistan", "Tanzania", "Thailand", "Togo", "Tonga", "Trinidad and Tobago", "Tunisia", "Turkey", "Turkmenistan", "Uganda",  // 170-179
            "Ukraine", "UAE", "UK", "USA", "Uruguay", "US Virgin Islands", "Uzbekistan", "Venezuela", "Vietnam", "Yemen",  // 180-189
            "Zambia", "Zanzibar", "Zimbabwe", "Isle of Man", "Scotland", "Wales", "N. Ireland"  // 190-196
    };

    /**
     * These copy the strings at class initialisation. Each index must stay in step with names;
     * index 63 reads Germany only while the table order above is unchanged.
     */
    public static final String GERMANY = names[63];
    public static final String SPAIN = names[161];
    public static final String ITALY = names[85];
    public static final String RUSSIA = names[145];
    public static final String NETHERLANDS = names[125];
    public static final String POLAND = names[140];
    public static final String SWEDEN = names[166];
    public static final String FINLAND = names[59];
    public static final String NORWAY = names[131];
    public static final String DENMARK = names[44];
    public static final String BRAZIL = names[23];
    public static final String CHINA = names[35];
    public static final String JAPAN = names[87];
    public static final String KOREA = names[92];

    /**
     * The id of an exactly matching country name, or -1.
     */
    public static int indexOf(String name) {
        // A linear scan over all 197 entries. The first match wins, so a duplicated name would
        // always resolve to its lower id.
        for (int i = 0; i < names.length; i++) {
            // equals is exact and case-sensitive, so "usa" or "USA " give -1, and a null name
            // never matches because equals(null) is false.
            if (names[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The name for a server country id, or "Unknown" for an id outside the table.
     */
    public static String nameFromCode(int id) {
        // Negative ids and ids of 197 or more both land here, so a bad id comes back as text
        // instead of throwing ArrayIndexOutOfBoundsException. Id 197 returns "Unknown", while 196
        // returns the last entry.
        if (id < 0 || id >= names.length) {
            return "Unknown";
        }
        return names[id];
    }
}
