-- Stand-in for the app's backend, which is not in the sources: the schema of its database (MariaDB).
-- Tables and columns are the ones the app's SQL (db_read / db_connect) and the stand-in's REST
-- endpoints use. Columns named fa_X come in four languages: fa_X, en_X, ru_X, ar_X.

CREATE TABLE users (
    id INT AUTO_INCREMENT PRIMARY KEY,
    fa_name VARCHAR(191), en_name VARCHAR(191), ru_name VARCHAR(191), ar_name VARCHAR(191),
    phone VARCHAR(32),
    fa_ostan VARCHAR(191), en_ostan VARCHAR(191), ru_ostan VARCHAR(191), ar_ostan VARCHAR(191),
    email VARCHAR(191),
    description VARCHAR(191),
    pushe_id VARCHAR(191),
    status INT NOT NULL DEFAULT 1,
    type INT NOT NULL DEFAULT 0,
    password VARCHAR(191),
    language VARCHAR(8),
    fcm_token VARCHAR(512),
    created_at DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    updated_at DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);

-- type: 1 factory, 2 quarry (madan), 3 storehouse (anbar)
CREATE TABLE ads (
    id INT AUTO_INCREMENT PRIMARY KEY,
    position INT NOT NULL DEFAULT 0,
    user_id INT,
    status INT NOT NULL DEFAULT 1,
    type INT NOT NULL,
    fa_senfiName VARCHAR(191), en_senfiName VARCHAR(191), ru_senfiName VARCHAR(191), ar_senfiName VARCHAR(191),
    fa_ostan VARCHAR(191), en_ostan VARCHAR(191), ru_ostan VARCHAR(191), ar_ostan VARCHAR(191),
    fa_shahrak VARCHAR(191), en_shahrak VARCHAR(191), ru_shahrak VARCHAR(191), ar_shahrak VARCHAR(191),
    category VARCHAR(191),
    tell VARCHAR(64),
    fa_address TEXT, en_address TEXT, ru_address TEXT, ar_address TEXT,
    fa_modirName VARCHAR(191), en_modirName VARCHAR(191), ru_modirName VARCHAR(191), ar_modirName VARCHAR(191),
    modirPhone VARCHAR(64),
    fa_modirSales VARCHAR(191), en_modirSales VARCHAR(191), ru_modirSales VARCHAR(191), ar_modirSales VARCHAR(191),
    modirSalesPhone VARCHAR(64),
    fa_omoorMali VARCHAR(191), en_omoorMali VARCHAR(191), ru_omoorMali VARCHAR(191), ar_omoorMali VARCHAR(191),
    omoorMaliNum VARCHAR(64),
    aparat VARCHAR(255),
    VR VARCHAR(255),
    web VARCHAR(255),
    lat VARCHAR(32),
    lng VARCHAR(32),
    showPhone INT NOT NULL DEFAULT 1,
    showTablet INT NOT NULL DEFAULT 1,
    showSite INT NOT NULL DEFAULT 1,
    fa_details TEXT, en_details TEXT, ru_details TEXT, ar_details TEXT,
    seen INT NOT NULL DEFAULT 0,
    created_at DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    updated_at DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);

-- abad1 and fa_abad..ar_abad both hold the dimension (the screens read it through R.string.abad1)
-- pdf_file: a file name under uploads/pdf/ (the product screen puts that folder before it)
CREATE TABLE products (
    id INT AUTO_INCREMENT PRIMARY KEY,
    ads_id INT NOT NULL,
    fa_name VARCHAR(191), en_name VARCHAR(191), ru_name VARCHAR(191), ar_name VARCHAR(191),
    fa_sangRole VARCHAR(191), en_sangRole VARCHAR(191), ru_sangRole VARCHAR(191), ar_sangRole VARCHAR(191),
    fa_noFaravari VARCHAR(191), en_noFaravari VARCHAR(191), ru_noFaravari VARCHAR(191), ar_noFaravari VARCHAR(191),
    degree VARCHAR(32),
    arz VARCHAR(32),
    zekhamat VARCHAR(32),
    fa_color VARCHAR(191), en_color VARCHAR(191), ru_color VARCHAR(191), ar_color VARCHAR(191),
    fa_karbord VARCHAR(191), en_karbord VARCHAR(191), ru_karbord VARCHAR(191), ar_karbord VARCHAR(191),
    fa_abad VARCHAR(191), en_abad VARCHAR(191), ru_abad VARCHAR(191), ar_abad VARCHAR(191),
    abad1 VARCHAR(32), abad2 VARCHAR(32), abad3 VARCHAR(32), abad4 VARCHAR(32),
    abad5 VARCHAR(32), abad6 VARCHAR(32), abad7 VARCHAR(32),
    VR VARCHAR(255),
    VR_img VARCHAR(255),
    img VARCHAR(255),
    seen INT NOT NULL DEFAULT 0,
    fa_tozih TEXT, en_tozih TEXT, ru_tozih TEXT, ar_tozih TEXT,
    pdf_file VARCHAR(255),
    created_at DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    updated_at DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE product_images (
    id INT AUTO_INCREMENT PRIMARY KEY,
    product_id INT NOT NULL,
    img VARCHAR(255) NOT NULL
);

-- price: plain digits in every language (the screens parse it as a number)
CREATE TABLE price_lists (
    id INT AUTO_INCREMENT PRIMARY KEY,
    product_id INT NOT NULL,
    fa_price VARCHAR(32), en_price VARCHAR(32), ru_price VARCHAR(32), ar_price VARCHAR(32),
    fa_sangRole VARCHAR(191), en_sangRole VARCHAR(191), ru_sangRole VARCHAR(191), ar_sangRole VARCHAR(191),
    fa_noFaravari VARCHAR(191), en_noFaravari VARCHAR(191), ru_noFaravari VARCHAR(191), ar_noFaravari VARCHAR(191),
    degree VARCHAR(32),
    arz VARCHAR(32),
    zekhamat VARCHAR(32),
    fa_color VARCHAR(191), en_color VARCHAR(191), ru_color VARCHAR(191), ar_color VARCHAR(191),
    fa_abad VARCHAR(191), en_abad VARCHAR(191), ru_abad VARCHAR(191), ar_abad VARCHAR(191),
    abad1 VARCHAR(32),
    created_at DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    updated_at DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE orders (
    id INT AUTO_INCREMENT PRIMARY KEY,
    pricelist_id INT NOT NULL,
    user_id INT NOT NULL,
    metrazh VARCHAR(64),
    description TEXT,
    created_at DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    updated_at DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);

-- type: 0 stone (sang) request, 2 block (koop) request; degree: 0 superb .. 3 grade two
CREATE TABLE proposals (
    id INT AUTO_INCREMENT PRIMARY KEY,
    fa_title VARCHAR(191), en_title VARCHAR(191), ru_title VARCHAR(191), ar_title VARCHAR(191),
    price VARCHAR(64),
    metrazh VARCHAR(64),
    abad1 VARCHAR(64),
    ton VARCHAR(64),
    info TEXT,
    degree VARCHAR(8),
    type INT NOT NULL DEFAULT 0,
    img VARCHAR(255),
    name_madan VARCHAR(191),
    paid INT NOT NULL DEFAULT 0,
    display INT NOT NULL DEFAULT 1,
    user_id INT,
    created_at DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    updated_at DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE slide_shows (
    id INT AUTO_INCREMENT PRIMARY KEY,
    ads_id INT NOT NULL,
    url VARCHAR(255) NOT NULL,
    sequence_code INT NOT NULL DEFAULT 0,
    showPhone INT NOT NULL DEFAULT 1
);

CREATE TABLE ads_slides (
    id INT AUTO_INCREMENT PRIMARY KEY,
    ads_id INT NOT NULL,
    img VARCHAR(255) NOT NULL
);

CREATE TABLE offer_slides (
    id INT AUTO_INCREMENT PRIMARY KEY,
    url VARCHAR(255) NOT NULL,
    expire_at DATE NOT NULL
);

CREATE TABLE projects (
    id INT AUTO_INCREMENT PRIMARY KEY,
    ads_id INT NOT NULL,
    name VARCHAR(191) NOT NULL,
    description TEXT,
    created_at DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);

-- path: file name under uploads/projects/
CREATE TABLE project_images (
    id INT AUTO_INCREMENT PRIMARY KEY,
    project_id INT NOT NULL,
    path VARCHAR(255) NOT NULL
);

CREATE TABLE public_messages (
    id INT AUTO_INCREMENT PRIMARY KEY,
    title VARCHAR(191) NOT NULL,
    message TEXT NOT NULL,
    created_at DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);

-- is_admin: 1 from the admins to the user, 0 from the user
CREATE TABLE private_messages (
    id INT AUTO_INCREMENT PRIMARY KEY,
    user_id INT NOT NULL,
    message TEXT NOT NULL,
    is_admin INT NOT NULL DEFAULT 0,
    user_seen INT NOT NULL DEFAULT 0,
    created_at DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE versions (
    id INT AUTO_INCREMENT PRIMARY KEY,
    version_code INT NOT NULL,
    is_force INT NOT NULL DEFAULT 0
);

-- the user's last visit of each kind (news-update, and reading the messages); news-count counts what is newer
CREATE TABLE visits (
    user_id INT NOT NULL,
    kind VARCHAR(32) NOT NULL,
    visited_at DATETIME NOT NULL,
    PRIMARY KEY (user_id, kind)
);

-- what send-sms and send-notification would have sent (no SMS or push service is reachable)
CREATE TABLE outbox (
    id INT AUTO_INCREMENT PRIMARY KEY,
    channel VARCHAR(16) NOT NULL,
    recipient VARCHAR(191) NOT NULL,
    body TEXT NOT NULL,
    created_at DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);
