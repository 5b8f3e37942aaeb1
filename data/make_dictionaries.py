#!/usr/bin/env python3
"""Builds the dictionary data the app installs: src/main/assets/fa_en.zip (tables e1..e7 by the
English headword's first letter, f1..f6 by the Persian one) and stubs/server/data/oxfoard.zip
(tables ee1..ee5), each a zip with one root entry holding an SQLite file at user_version 23.
Run from the project root: python3 data/make_dictionaries.py"""
import os, sqlite3, tempfile, zipfile

EN = [("abandon", "ترک کردن~رها کردن"), ("ability", "توانایی"), ("book", "کتاب"), ("bread", "نان"),
      ("city", "شهر"), ("computer", "رایانه"), ("day", "روز"), ("dictionary", "فرهنگ لغت"),
      ("easy", "آسان"), ("family", "خانواده"), ("friend", "دوست"), ("good", "خوب"),
      ("happy", "شاد"), ("house", "خانه"), ("idea", "فکر~ایده"), ("job", "شغل"), ("key", "کلید"),
      ("learn", "یاد گرفتن"), ("money", "پول"), ("name", "نام"), ("open", "باز کردن"),
      ("people", "مردم"), ("question", "پرسش"), ("read", "خواندن"), ("school", "مدرسه"),
      ("teacher", "معلم"), ("umbrella", "چتر"), ("voice", "صدا"), ("water", "آب"), ("window", "پنجره"),
      ("year", "سال"), ("zero", "صفر")]
FA = [("آب", "water"), ("باز", "open"), ("پرسش", "question"), ("تاریخ", "history"), ("خانه", "house"),
      ("دوست", "friend"), ("روز", "day"), ("سال", "year"), ("شهر", "city"), ("کتاب", "book"),
      ("مدرسه", "school"), ("نام", "name"), ("یاد گرفتن", "learn")]
OX = [("answer", "<b>answer</b> (n.) a reply to a question~(v.) to reply"), ("book", "<b>book</b> (n.) a written work"),
      ("dream", "<b>dream</b> (n.) images in the mind during sleep"), ("happy", "<b>happy</b> (adj.) feeling pleasure"),
      ("idea", "<b>idea</b> (n.) a thought or plan, open to change"), ("open", "<b>open</b> (adj.) not closed"),
      ("quiet", "<b>quiet</b> (adj.) making little noise"), ("school", "<b>school</b> (n.) a place for learning"),
      ("travel", "<b>travel</b> (v.) to go from one place to another"), ("word", "<b>word</b> (n.) a unit of language")]

EN_TABLES = {"e1": "ab", "e2": "cd", "e3": "efg", "e4": "hijkl", "e5": "mnop", "e6": "qrs", "e7": "tuvwxyz"}
FA_TABLES = {"f1": "آاب", "f2": "پتثجچح", "f3": "خدذرزژ", "f4": "سشصضطظعغفق", "f5": "کگلم", "f6": "نوهی"}
OX_TABLES = {"ee1": "abc", "ee2": "defgh", "ee3": "ijklmnop", "ee4": "qrs", "ee5": "tuvwxyz"}


def build(name, groups, out):
    tmp = tempfile.mkdtemp()
    path = os.path.join(tmp, name)
    db = sqlite3.connect(path)
    for table, (words, letters) in groups.items():
        db.execute("CREATE TABLE %s (id INTEGER PRIMARY KEY, en TEXT, mean TEXT, step TEXT, click TEXT)" % table)
        db.executemany("INSERT INTO %s (en, mean, step, click) VALUES (?, ?, '0', '0')" % table,
                       [w for w in words if w[0][0] in letters])
    db.execute("PRAGMA user_version=23")
    db.commit()
    db.close()
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with zipfile.ZipFile(out, "w", zipfile.ZIP_DEFLATED) as z:
        z.write(path, name)


groups = {t: (EN, l) for t, l in EN_TABLES.items()}
groups.update({t: (FA, l) for t, l in FA_TABLES.items()})
build("fa_en", groups, "src/main/assets/fa_en.zip")
build("oxfoard", {t: (OX, l) for t, l in OX_TABLES.items()}, "stubs/server/data/oxfoard.zip")
